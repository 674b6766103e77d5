/*
 * Runs a Google Play in-app purchase from start to finish through one shared instance. start()
 * asks the app server for an order id, then connects the BillingClient, looks up the SKU and
 * launches the billing flow; onPurchasesUpdated receives the outcome. Each purchased item is saved
 * to a LitePal table before it is consumed, and after a successful consume its JSON and signature
 * are posted to the notify endpoint, with an AppPrefs entry tracking the post until it succeeds.
 * Whenever the client is ready, INAPP purchases Play still reports and tokens left in the table
 * are consumed again, so interrupted orders are finished later; retryFaildOrder runs only this
 * recovery. All steps share the fields set by start() and report numbered progress through
 * reportPayProcessEvent.
 */
package com.ixderen.read.noveltells.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.SendPayCalcelActivity;
import com.ixderen.read.noveltells.bean.GoodNotifyBean;
import com.ixderen.read.noveltells.bean.GooglePayNotifyBeans;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.ixderen.read.noveltells.view.common.PayDelayDialog;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Registers itself as the BillingClient's PurchasesUpdatedListener in startOrder and
 * retryFaildOrder, so every billing-flow result arrives in onPurchasesUpdated on this object.
 */
public class GooglePayUtil  implements PurchasesUpdatedListener {
    private String TAG = "GooglePayUtil";

    //google内购
    private BillingClient billingClient;
    /**
     * Single shared instance, so the fields below keep the values of the latest start() call for
     * every later callback, including callbacks still pending from an earlier purchase.
     */
    private static GooglePayUtil instance;
    /**
     * skuId, price and goodId are copied in by start(); price is a string and is parsed only when
     * purchase analytics are sent.
     */
    private String skuId;
    private String price;
    private String goodId;
    /**
     * Server order id taken from the "order" field of the pay response; it is sent as the profile
     * id in the billing flow, as trade_no in the pay-ok report and with every progress event.
     */
    private String mOrderId;
    /**
     * Activity given to start(); it stays null until start() runs, and while it is null
     * addToAppPrefs, removeFromAppPrefs and skipToPayCacelPage return without doing anything.
     */
    private Activity activity;
    private PayDelayDialog delayDialog;
    /**
     * Notify retry counter shared by all purchases; it is reset to 0 before each notify that
     * follows a successful consume and on every consume response in checkLocalOrder.
     */
    private int retryCount = 0;
    /**
     * Key of a JSON GooglePayNotifyBeans list holding notifies not yet confirmed by the server; an
     * empty string means none are pending.
     */
    public static final String APPPREFS_KEY_ORDERID_GPAID = "appprefs_key_orderid_gpaid";

    /**
     * Because onErrorResponse compares with <=, counts 0, 1 and 2 each allow a retry, giving up to
     * three retries and four notify posts in total.
     */
    private static final int MAXRETRYCOUNT = 2;
    private Gson gson;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized GooglePayUtil getInstance() {
        if (instance == null) {
            instance = new GooglePayUtil();
        }
        return instance;
    }

    //验证本地store未完成的google订单
    private void checkLocalOrder() {
        //查询本地得到的未完成订单
        List<GooglePurchaseBean> all = LitePal.findAll(GooglePurchaseBean.class);
        // Each row is a purchase that was saved before consuming and not yet confirmed by the
        // server; its stored token is consumed again so the purchase can be finished.
        if (all != null) {
            for (GooglePurchaseBean purchases : all) {
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build(), new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        // Reset on every response, whatever the code, so the notify below starts
                        // with a full set of retries.
                        retryCount = 0;
                        // Play reports nothing left to consume, so the row is deleted after a step
                        // 5 failure event and is not tried again; any code other than these and OK
                        // leaves the row for the next pass.
                        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_NOT_OWNED||billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                            reportPayProcessEvent(5,2,"消费失败：code："+billingResult.getResponseCode()+" msg:"+billingResult.getDebugMessage(),purchases.getGpaId());
                            LitePal.deleteAll(GooglePurchaseBean.class,"gpaId = ?",purchases.getGpaId());
                        }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                            reportPayProcessEvent(5,1,"",purchases.getGpaId());
                            // close is false because this is a recovery path and must not close
                            // the recharge screen; the row is deleted only when this notify
                            // succeeds.
                            notifyDatas(purchases.getOriginalJson(),purchases.getSignature(),purchases.getGpaId(),false);
                            String id = DeviceIdUtil.getDeviceId(AppManager.getCurrentActivity());
                            Bundle params = new Bundle();
                            params.putString("id",purchases.getGpaId());
                            params.putString("uid",id);
                            FirebaseAnalytics.getInstance(AppManager.getCurrentActivity()).logEvent("n_google_purchase", params);
                            if(SystemSettingUtis.getInstance().isFBReportPurchaseEvent()){
                                // price and skuId come from the latest start() and not from this
                                // stored purchase; if start() has not run in this process they are
                                // null and these purchase events are skipped.
                                if(price != null && skuId != null) {
                                    BigDecimal bigDecimal;
                                    try {
                                        // For example price "9.99" gives 9.99, while "" or "abc"
                                        // throws NumberFormatException and the fallback 4.99 is
                                        // reported instead.
                                        bigDecimal = new BigDecimal(price);
                                    } catch (Exception exception) {
                                        bigDecimal = new BigDecimal("4.99");
                                    }
                                    // Holds the id of the book currently loaded in ChapterManager,
                                    // or stays empty when no book is loaded.
                                    List<String> books = new ArrayList<>();
                                    if(ChapterManager.getInstance().mBaseBook!=null) {
                                        books.add(ChapterManager.getInstance().mBaseBook.book_id);
                                    }
                                    hm.Purchase("Purchase", "USD", bigDecimal.toString(), "product", books, new OutNetCallback() {
                                        @Override
                                        public void UpdateW2aDataEvent(String message) {

                                        }

                                        @Override
                                        public void callbackDealwith(Object obj) {

                                        }
                                    });

                                    AppEventsLogger logger = AppEventsLogger.newLogger(AppManager.getCurrentActivity());
                                    Bundle params2 = new Bundle();
                                    params2.putString("id",skuId);
                                    params2.putString("purchaseType", "inapp");
                                    String cpiStr = "[{\"recharge_type\": google}]";
                                    params2.putString("fb_content", cpiStr);
                                    // The Facebook purchase uses the same amount as above, always
                                    // in USD, tagged with the SKU id and a fixed recharge_type
                                    // string.
                                    logger.logPurchase(bigDecimal, Currency.getInstance("USD"), params2);
                                }
                            }
                            Log.e(TAG,"onConsumeResponse    code = "+billingResult.getResponseCode()+" ,  msg = "+billingResult.getDebugMessage()+" , purchaseToken = "+s);
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs activity to have been set by start(). A response without an "order" string throws
     * JSONException, which reports a step 1 failure and hides the loading dialog so the purchase
     * stops there.
     */
    public void initDatas(String goodsId) {
        ReaderParams customParams = new ReaderParams(activity);
        customParams.putExtraParams("goods_id", goodsId);
        String params = customParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookstore-app.example/pay/google-pay", params, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String errormessage) {
                reportPayProcessEvent(1,2,errormessage,"");
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strorderid = jsonObject.getString("order");
                    mOrderId = strorderid;
                    reportPayProcessEvent(1,1,"","");
                    // The billing flow is started only after the server order id is known, so
                    // mOrderId is already set when buyskuIt passes it to Play.
                    startOrder();
                } catch (JSONException e) {
                    reportPayProcessEvent(1,2,"数据格式异常","");
                    Utils.hideLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The client is built once, with the activity of the first start(), and reused afterwards;
     * enablePendingPurchases lets Play return the PENDING state handled in onPurchasesUpdated.
     */
    private void startOrder(){
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }

        // checkSku begins the new purchase, while queryPurchases and checkLocalOrder consume
        // leftovers from earlier ones; all three are asynchronous, so their responses can arrive
        // in any order.
        if (billingClient.isReady()) {
            checkSku();
            queryPurchases();
            checkLocalOrder();
        } else {
            connectGooglePay();
        }
    }

    /**
     * Posts the purchase JSON and signature to the notify endpoint. On success it clears the
     * AppPrefs entry and the LitePal row and posts balance and user-info refresh events; close is
     * true only for a fresh purchase, where the recharge screen is also closed.
     */
    public void notifyDatas(String mParsedJson, String mSignature, String gpaId,Boolean close) {
        reportPayProcessEvent(7,1,"",gpaId);
        ReaderParams customParams = new ReaderParams(activity);
        customParams.putExtraParams("mParsedJson", mParsedJson);
        customParams.putExtraParams("mSignature", mSignature);
        String params = customParams.generateParamsJson();
        // The first argument is the one addToAppPrefs matches and stores as the pay id, so the
        // Google order id is what removeFromAppPrefs looks up after a successful notify.
        addToAppPrefs(gpaId,mOrderId);
        reportPayProcessEvent(8,1,"",gpaId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookstore-app.example/pay/google-notify", params, true, new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String response) {
                 reportPayProcessEvent(9,1,"",gpaId);
                GoodNotifyBean gn = null ;
                // An empty body leaves gn null, and the user-info event below is then posted with
                // a null bean.
                if (!TextUtils.isEmpty(response))
                {
                    gn = HttpUtils.getGson().fromJson(response, GoodNotifyBean.class);
                }
                removeFromAppPrefs(gpaId);
                Utils.hideLoadingDialog();
                if (close) {
                    EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_closed_recharge"));
                }
                ReaderMessgae readerMessgae = new ReaderMessgae("reader_message_user_amount_refresh");
                readerMessgae.isCheckLogin = true;
                EventBusUtils.getInstanse().postEvent(readerMessgae);
                // Deleting the row here, only after the server answered, keeps checkLocalOrder
                // able to resend a notify that failed or never completed.
                LitePal.deleteAll(GooglePurchaseBean.class,"gpaId = ?",gpaId);
                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo", gn));
            }

            @Override
            public void onErrorResponse(String errorMessage) {
                Utils.hideLoadingDialog();
                reportPayProcessEvent(9,2,"",gpaId);

                // Trace: the first failure sees 0, retries and sets 1; the next failures see 1 and
                // 2 and retry; the fourth sees 3 and stops. The retry request is asynchronous, so
                // the increment below is done before that retry's callback runs.
                if (retryCount <= MAXRETRYCOUNT) {
                    notifyDatas(mParsedJson, mSignature,gpaId,close);
                    retryCount++;
                }
                // The server's error text is shown for every failed attempt, retries included.
                if (StringUtil.isNotEmpty(errorMessage)) {
                    ToastUtil.showToast(activity, errorMessage);
                }
            }
        });

    }


    /**
     * Starts a connection for a purchase in progress; on success it runs the same three steps as
     * startOrder when the client is already ready.
     */
    private void connectGooglePay() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void  onBillingServiceDisconnected() {
                Utils.hideLoadingDialog();
                reportPayProcessEvent(0,2,"onBillingServiceDisconnected","");
                onFail("Google play service is not available");
                Log.e(TAG, "连接到GooglePay失败，请重试");
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "连接到GooglePay成功");
                    checkSku();
                    queryPurchases();
                    checkLocalOrder();
                } else {
                    String msg = billingResult.getDebugMessage();
                    // The failure text is the response code followed directly by Play's debug
                    // message, for example code 3 with message "x" becomes "3x".
                    reportPayProcessEvent(0,2,responseCode+msg,"");
                    Log.e(TAG, "连接到GooglePay失败" + "    code = " + responseCode + "    msg = " + msg);
                    Utils.hideLoadingDialog();
                    onFail("Google play service is not available");
                }
            }
        });
    }

    //查询是否找到商品id
    private void checkSku() {
        // Queries only the single SKU from start(), as a one-time INAPP product.
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                int responseCode = billingResult.getResponseCode();
                // Failure also covers an OK response with no details, for example when the SKU id
                // is unknown to Play.
                if (responseCode == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    reportPayProcessEvent(2,1,"","");
                    Log.e(TAG, "查询商品成功");
                    // Only the first entry is used, which matches the one-id query above.
                    SkuDetails skuDetails = list.get(0);
                    buyskuIt(skuDetails);
                    // The loading dialog is hidden once the purchase screen has been launched.
                    Utils.hideLoadingDialog();
                } else {
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "查询商品失败" + "    code = " + responseCode + "    msg = " + msg);
                    //查询失败
                    Utils.hideLoadingDialog();
                    reportPayProcessEvent(2,2,"查询商品失败"+ "    code = " + responseCode + "    msg = " + msg,"");
                    onFail("Failed to query recharge information");
                }
            }
        });
    }

    //购买商品
    private void buyskuIt(SkuDetails skuDetails) {

        // The stored uid goes to Play as the account id and the server order id as the profile id,
        // so both come back with the purchase.
        String uid = AppPrefs.getSharedString(activity, "uid");
        //启动购买流程
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedProfileId(mOrderId)
                .setObfuscatedAccountId(uid)
                .build();
        BillingResult br = billingClient.launchBillingFlow(activity, flowParams);
        int responseCode = br.getResponseCode();
        // OK only means the purchase screen opened; the actual result arrives later in
        // onPurchasesUpdated.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "购买商品" + skuDetails.toString());
        } else {
            String msg = br.getDebugMessage();
            onFail("Recharge failed, please try again later");
            Log.e(TAG, "购买商品失败" + "    code = " + responseCode + "    msg = " + msg);
            reportPayProcessEvent(3,2,"购买商品失败" + "    code = " + responseCode + "    msg = " + msg,"");
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> list) {
        // Sorts the billing result into success, pending, cancel and error cases, each with its
        // own progress event and user message.
        int responseCode = result.getResponseCode();
        String msg = result.getDebugMessage();
        Log.e(TAG, "onPurchasesUpdated：code = " + responseCode + "    msg = " + msg);
        if (list != null) {
            for (Purchase purchase : list) {
                Log.e(TAG, "onPurchasesUpdated：" + purchase.toString());
            }
        }
        // Both codes also need a non-null list; if it is null they fall through to the branches
        // below and end in the generic error case.
        if ((responseCode == BillingClient.BillingResponseCode.OK || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && list != null) {
            Log.e(TAG, "支付成功");
            // An already owned item is not consumed here; it is left for queryPurchases, which
            // consumes it the next time startOrder or retryFaildOrder finds the client ready.
            if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                //已经拥有
                reportPayProcessEvent(3,2,"You have already subscribed this product"+list.size(),"");
                ToastUtil.showToast(activity, R.string.recharge_sub_already_own_tip);
            } else {
                for (Purchase purchase : list) {
                    //到这里其实已经支付成功了
                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        Dialog delayDialog = this.delayDialog;
                        if(delayDialog!=null&&delayDialog.isShowing()){
                            this.delayDialog.hideDialog();
                        }
                        sendCacelContent(purchase.getOrderId(),"1");
                        ToastUtil.showToast(activity, "Top up Successfully");

                        reportPayProcessEvent(3,1,"",purchase.getOrderId());

                        consume(purchase,true,4);
                    }else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        //处于等待延迟状态，弹框提醒
                        if (activity != null && !activity.isFinishing()) {
                            sendCacelContent(purchase.getOrderId(),"2");
                            showPayDelayDialog();
                        }
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            reportPayProcessEvent(3,2,"Canceled Payment","");
            //取消购买
            if (activity != null && !activity.isFinishing()) {
                showCacelPayDialog();
            } else {
                onFail("Canceled Payment");
            }
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            reportPayProcessEvent(3,2,"Network connection is down","");
            //网络断开
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                onFail("Network connection is down");
            }
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            reportPayProcessEvent(3,2,"The Google Play version is not supported","");
            //不支持购买
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                onFail("The Google Play version is not supported");
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            reportPayProcessEvent(3,2,"Failure to consume since item is not owned","");
            //消费失败
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                onFail("Failure to consume since item is not owned");
            }
        } else {
            Log.e(TAG, "支付失败：code = " + responseCode + "    msg = " + msg);
            //其它错误
            reportPayProcessEvent(3,2,"购买商品失败：code = " + responseCode + "    msg = " + msg,"");
            if (activity != null && !activity.isFinishing()) {
                showPayErrorDialog();
            } else {
                //其它错误
                //充值失败，请稍后重试
                onFail("Recharge failed, please try again later");
            }
        }
    }

    /**
     * Consumes every one-time purchase that Play still reports as PURCHASED, with close false and
     * progress step 6; pending purchases are skipped.
     */
    public void queryPurchases() {
        //查询方式一：SkuType.INAPP  查询一次性产品
        //查询方式二：SkuType.SUBS   查询订阅型产品
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (list != null && list.size() > 0) {
                    List<Purchase> purchases = list;
                    if (purchases.size() > 0) {
                        for (Purchase purchase : purchases) {
                            //如果是一次性商品
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                //判断是否是之前没有消耗掉的订单
                                consume(purchase,false,6);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The purchase is saved to LitePal before consumeAsync, so if the notify never completes,
     * checkLocalOrder can still resend it from the stored JSON and signature. An empty order id
     * saves nothing and reports "gpaid is empty".
     */
    private void consume(Purchase purchase,Boolean close,int processStep) {
        if(purchase!=null&&!TextUtils.isEmpty(purchase.getOrderId())){
            //消耗前先入库保存
            List<GooglePurchaseBean> googlePurchaseBeans = new ArrayList<>();
            GooglePurchaseBean googlePurchaseBean = new GooglePurchaseBean();
            googlePurchaseBean.gpaId = purchase.getOrderId();
            googlePurchaseBean.purchaseToken = purchase.getPurchaseToken();
            googlePurchaseBean.originalJson = purchase.getOriginalJson();
            googlePurchaseBean.signature = purchase.getSignature();
            googlePurchaseBeans.add(googlePurchaseBean);
            LitePal.saveAll(googlePurchaseBeans);


            // Shown here and hidden by notifyDatas' callbacks once the server answers.
            Utils.showRechargeDialog(activity);
            //消耗商品
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    // Unlike checkLocalOrder, this path keeps the LitePal row; a later
                    // checkLocalOrder pass consumes its token, gets the same code and deletes it.
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_NOT_OWNED||billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                        reportPayProcessEvent(processStep,2,"消费失败：code："+billingResult.getResponseCode()+" msg:"+billingResult.getDebugMessage(),purchase.getOrderId());
                    }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        reportPayProcessEvent(processStep,1,"",purchase.getOrderId());
                        // Reset before the notify so each newly consumed purchase gets its own
                        // retries.
                        retryCount = 0;
                        notifyDatas(purchase.getOriginalJson(),purchase.getSignature(),purchase.getOrderId(),close);

                        String id = DeviceIdUtil.getDeviceId(AppManager.getCurrentActivity());
                        Bundle params = new Bundle();
                        params.putString("id",purchase.getOrderId());
                        params.putString("uid",id);
                        FirebaseAnalytics.getInstance(AppManager.getCurrentActivity()).logEvent("n_google_purchase", params);
                        // Same analytics as in checkLocalOrder, again using price and skuId from
                        // the latest start() rather than values from this purchase.
                        if(SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                            if(price != null && skuId != null) {
                                BigDecimal bigDecimal;
                                try {
                                    bigDecimal = new BigDecimal(price);
                                } catch (Exception exception) {
                                    bigDecimal = new BigDecimal("4.99");
                                }
                                List<String> books = new ArrayList<>();
                                if(ChapterManager.getInstance().mBaseBook!=null) {
                                    books.add(ChapterManager.getInstance().mBaseBook.book_id);
                                }
                                hm.Purchase("Purchase", "USD", bigDecimal.toString(), "product", books, new OutNetCallback() {
                                    @Override
                                    public void UpdateW2aDataEvent(String message) {

                                    }

                                    @Override
                                    public void callbackDealwith(Object obj) {

                                    }
                                });

                                AppEventsLogger logger = AppEventsLogger.newLogger(AppManager.getCurrentActivity());
                                Bundle params2 = new Bundle();
                                params2.putString("id",skuId);
                                params2.putString("purchaseType", "inapp");
                                String cpiStr = "[{\"recharge_type\": google}]";
                                params2.putString("fb_content", cpiStr);
                                logger.logPurchase(bigDecimal, Currency.getInstance("USD"), params2);
                            }
                        }
                        Log.e(TAG,"onConsumeResponse    code = "+billingResult.getResponseCode()+" ,  msg = "+billingResult.getDebugMessage()+" , purchaseToken = "+s);
                    }
                }
            });
        }else {
            reportPayProcessEvent(processStep,2,"gpaid is empty","");
        }
    }

    /**
     * Recovery entry point: consumes leftover purchases and resends stored notifies but never
     * calls checkSku, so no new purchase screen is opened. If no client exists yet, it is built
     * with the current foreground activity, and connection failures are only logged.
     */
    public void retryFaildOrder() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(AppManager.getCurrentActivity())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }

        if (billingClient.isReady()) {
            queryPurchases();
            checkLocalOrder();
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    Utils.hideLoadingDialog();
                    Log.e(TAG, "连接到GooglePay失败，请重试");
                }

                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        queryPurchases();
                        checkLocalOrder();
                    } else {
                        String msg = billingResult.getDebugMessage();
                        Log.e(TAG, "连接到GooglePay失败" + "    code = " + responseCode + "    msg = " + msg);
                        Utils.hideLoadingDialog();
                    }
                }
            });
        }
    }

    /**
     * Shows the message as a toast on the activity from start().
     */
    private void onFail(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    //如果这笔订单没有通知到，记录下来，服务器确认之后才能移除
    private void addToAppPrefs(String orderid,String gpaId){
        // Records an entry that the server has not yet confirmed: the stored JSON list is read, or
        // a new one is made, and the entry is added unless one with the same pay id already
        // exists.
        if(activity==null)
            return;
        String gpaids = AppPrefs.getSharedString(activity, APPPREFS_KEY_ORDERID_GPAID,"");
        Utils.printLogByE("ReaderParams","****************addToAppPrefs:gpaids:"+gpaids);

        if(gson==null)
            gson = new Gson();
        GooglePayNotifyBeans gp = null;
        if(!TextUtils.isEmpty(gpaids)) {
            // A stored string that parses to null, like the empty case, leads to a new empty list
            // below.
            gp = gson.fromJson(gpaids, GooglePayNotifyBeans.class);
        }
        if(gp==null){
            gp = new GooglePayNotifyBeans();
            gp.setList(new ArrayList<>());
        }
        // Duplicate check on the pay id: if "GPA.1" is already listed, a retry of the same notify
        // writes nothing.
        boolean isHas = false;
        List<GooglePayNotifyBeans.GooglePayNotifyBean> list = gp.getList();
        if(list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                GooglePayNotifyBeans.GooglePayNotifyBean bean = list.get(i);
                if(bean!=null&&TextUtils.equals(bean.getPayId(),orderid)){
                    isHas = true;
                }
            }
        }
        if(!isHas) {
            // The inner bean needs an enclosing GooglePayNotifyBeans, so a throwaway outer
            // instance is created; the entry holds 1, the pay id and the server order id.
            gp.addItem(new GooglePayNotifyBeans().new GooglePayNotifyBean(1,orderid,gpaId));
            String saveStr = gson.toJson(gp);
            Utils.printLogByE("ReaderParams","****************addToAppPrefs:saveStr:"+saveStr);
            AppPrefs.putSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, saveStr);
        }
    }

    //服务器确认后移除记录的订单
    private void removeFromAppPrefs(String orderid){
        // Drops entries whose pay id matches after the server confirmed the notify, then writes
        // the list back, or an empty string once nothing is left.
        if(activity==null)
            return;
        String gpaids = AppPrefs.getSharedString(activity, APPPREFS_KEY_ORDERID_GPAID,"");
        Utils.printLogByE("ReaderParams","****************removeFromAppPrefs:gpaids:"+gpaids);
        // An empty stored string means nothing is pending, so there is nothing to remove.
        if(TextUtils.isEmpty(gpaids))
            return;
        if(gson==null)
            gson = new Gson();
        GooglePayNotifyBeans gp = gson.fromJson(gpaids,GooglePayNotifyBeans.class);
        if(gp!=null){
            List<GooglePayNotifyBeans.GooglePayNotifyBean> list = gp.getList();
            if(list!=null&&list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                    GooglePayNotifyBeans.GooglePayNotifyBean bean = list.get(i);
                    if(bean!=null&&bean.getPayId().equals(orderid)){
                        list.remove(bean);
                    }
                }
            }
        }
        // An empty list is stored as "", which makes the next addToAppPrefs start a new list
        // instead of parsing an empty one.
        if(gp.getList()==null||gp.getList().size()<=0){
            AppPrefs.putSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, "");
        }else {
            String saveStr = gson.toJson(gp);
            Utils.printLogByE("ReaderParams","****************removeFromAppPrefs:saveStr:"+saveStr);
            AppPrefs.putSharedString(activity, APPPREFS_KEY_ORDERID_GPAID, saveStr);
        }
    }

    /**
     * Uploads one progress event. The payprocess values used above are 0 connect, 1 server order,
     * 2 SKU query, 3 purchase result, 4 to 6 consume after a new purchase, a stored row or a
     * queried purchase, and 7 to 9 around the notify; payresult is 1 for success and 2 for
     * failure.
     */
    private void reportPayProcessEvent(int payprocess,int payresult,String paydesc,String gpaid){
        HashMap map = new HashMap<>();
        map.put("orderid",mOrderId);
        map.put("payprocess",payprocess+"");
        map.put("payresult",payresult+"");
        map.put("paydesc",paydesc);
        map.put("gpaid",gpaid);
        LocalDataUploadUtils.uploadLocalEvent(activity, "google_pay_process", map);
    }

    /**
     * Reports the purchase state to the server, with mOrderId as trade_no and the Google order id
     * as out_trade_no; reach_type is "1" for paid and "2" for pending, and both callbacks ignore
     * the result.
     */
    private void sendCacelContent(String tradeno,String reach_type) {
        ReaderParams customParams = new ReaderParams(activity);
        customParams.putExtraParams("name", "pay-ok");
        customParams.putExtraParams("pay_channel", "2");
        customParams.putExtraParams("trade_no", mOrderId);
        customParams.putExtraParams("out_trade_no", tradeno);
        customParams.putExtraParams("reach_type", reach_type);//1=success,2=delay
        customParams.putExtraParams("reason", "");
        customParams.putExtraParams("content", "");
        String params = customParams.generateParamsJson();
        StoreApiLibUtils.getInstance().sendCacelContent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> objectBaseResponse) {

                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorMsg, String code) {

                    }
                });

    }

    /**
     * Made non-cancelable and kept in delayDialog so that a later PURCHASED update can close it.
     */
    private void showPayDelayDialog() {
        delayDialog = new PayDelayDialog(activity);
        delayDialog.setCancelable(false);
        delayDialog.showDialog(false);
    }




    /**
     * The first time after a cancel, either button opens the cancel-reason page once and sets a
     * flag. After that, confirm restarts start() with the stored SKU, goods id and price, which
     * fetches a new server order, while cancel does nothing.
     */
    private void showCacelPayDialog(){
        BaseAlertDialog dialog = new BaseAlertDialog(activity, 7,"Order in progress","Do you want to proceed with the order?", new BaseAlertDialog.OnListener() {

            @Override
            public void onConfirm() {
                boolean rate = AppPrefs.getSharedBoolean(activity, "pop_pay_cacel_reson_page", false);
                if(!rate){
                    skipToPayCacelPage("pay_cancel","");
                    AppPrefs.putSharedBoolean(activity,"pop_pay_cacel_reson_page",true);
                }else {
                    start(activity,skuId,goodId,price);
                }
            }

            @Override
            public void onCacel() {
                boolean rate = AppPrefs.getSharedBoolean(activity, "pop_pay_cacel_reson_page", false);
                if(!rate){
                    skipToPayCacelPage("pay_cancel","");
                    AppPrefs.putSharedBoolean(activity,"pop_pay_cacel_reson_page",true);
                }
            }
        });
        dialog.show();
    }

    private void showPayErrorDialog(){
        // Confirm opens the feedback page so the user can contact support; cancel only dismisses.
        BaseAlertDialog dialog = new BaseAlertDialog(activity, 6,"Top up Faild","Top up failed, contact customer service to get support.", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                //意见反馈页面
                activity.startActivity(new Intent(activity, FeedBackActivity.class));
            }
            @Override
            public void onCacel() {

            }
        });
        dialog.show();
    }

    /**
     * Opens the cancel-reason page with errcode as "name", the current server order id and errmsg
     * under "gpaid"; does nothing before start() has set an activity.
     */
    public void skipToPayCacelPage(String errcode,String errmsg){
        if(activity==null)
            return ;
        Intent intent = new Intent();
        intent.setClass(activity, SendPayCalcelActivity.class);
        intent.putExtra("name",errcode);
        intent.putExtra("orderid",mOrderId);
        intent.putExtra("gpaid",errmsg);
        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
    /**
     * Entry point for a purchase: every field is overwritten here, so callbacks still pending from
     * an earlier purchase will read these new values. The loading dialog shown here is hidden on
     * any failure path or after the purchase screen opens.
     */
    public void start(Activity activity, String skuId, String goodId,String price) {
        this.activity = activity;
        this.skuId = skuId;
        this.price = price;
        this.goodId = goodId;
        Utils.showRechargeDialog(activity);
        initDatas(goodId);
    }
}
