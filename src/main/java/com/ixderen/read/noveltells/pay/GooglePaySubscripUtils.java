/*
 * Runs one Google Play Billing purchase: the server is first asked for an order id, then the
 * billing client is connected, the product's details are fetched and the purchase screen is
 * launched. Results come back through onPurchasesUpdated. Each completed purchase is saved with
 * LitePal, then consumed if one-time or acknowledged if auto-renewing, and its JSON and signature
 * are posted to the server; the saved row is deleted only when the server replies. Before each
 * purchase, unconsumed one-time purchases and rows saved by earlier runs go through the same path.
 * All callbacks read the singleton's fields set by start, so start must come first, and a later
 * start overwrites them for callbacks still pending.
 */
package com.ixderen.read.noveltells.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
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
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class GooglePaySubscripUtils implements PurchasesUpdatedListener {
    /**
     * Created lazily by getInstance and kept for the process, so the fields below carry over
     * between purchases.
     */
    private static GooglePaySubscripUtils instance;
    private String TAG = "GooglePayUtil";
    /**
     * Product id that checkSku queries; also sent as "id" in every Facebook purchase event,
     * including those for older saved rows.
     */
    private String skuId;
    /**
     * Price string from start, parsed only for the Facebook event amount.
     */
    private String price;
    private String mOrderId;
    String skuType;
    /**
     * Activity from the latest start, used to build the client, show dialogs and toasts, and
     * create the Facebook logger.
     */
    private Activity activity;
    /**
     * Built once on the first startOrder and reused afterwards, so its listener stays this
     * instance.
     */
    private BillingClient billingClient;

    /**
     * Synchronized so two threads making the first call still get a single instance.
     */
    public static synchronized GooglePaySubscripUtils getInstance() {
        if (instance == null) {
            instance = new GooglePaySubscripUtils();
        }
        return instance;
    }

    /**
     * Stores the purchase context, then picks the product type. For example, NONAUTORENEW gives
     * INAPP and AUTORENEW gives SUBS. The type decides which catalog checkSku searches.
     */
    public void start(Activity activity, String productId, String goodsId, String price, SubscribeWay way) {
        this.activity = activity;
        this.skuId = productId;
        this.price = price;
        if (way == SubscribeWay.AUTORENEW) {
            skuType = BillingClient.SkuType.SUBS;
        } else {
            skuType = BillingClient.SkuType.INAPP;
        }
        // The recharge dialog stays up until a failure path or the product lookup hides it.
        Utils.showRechargeDialog(activity);
        initDatas(goodsId, skuType);
    }

    public enum SubscribeWay {AUTORENEW, NONAUTORENEW}

    /**
     * 初始化数据，
     */
    public void initDatas(String goodsId, String skuType) {
        // Only the goods id is added to the common request params; the server must answer with an
        // "order" field.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goodsId);
        String jsonString = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/google-pay", jsonString, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                //不做提示了
            }

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "order" is absent, so startOrder runs
                    // only after a real order id is stored.
                    String orderId = jsonObject.getString("order");
                    mOrderId = orderId;
                    startOrder(skuType);
                } catch (JSONException e) {
                    Utils.hideLoadingDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    private void startOrder(String skuType) {
        // The listener is this instance, so every purchase outcome goes to onPurchasesUpdated.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(this).enablePendingPurchases().build();
        }
        // The three steps are all asynchronous and are not ordered against each other; when not
        // ready, the same three run inside the setup callback.
        if (billingClient.isReady()) {//判断RM是否准备好
            checkSku(skuType);
            queryPurchases();
            checkLocalOrder();
        } else {//还没有准备好，需要初始化链接
            connectGooglePay(skuType);
        }
    }

    /**
     * 检查本地订单情况，交给后台校验
     */
    private void checkLocalOrder() {
        // Each stored row is a purchase whose server notification has not yet succeeded, because
        // notifyDatas deletes the row on success.
        List<GooglePurchaseBean> googlePurchaseBeans = LitePal.findAll(GooglePurchaseBean.class);
        if (googlePurchaseBeans != null) {

            for (final GooglePurchaseBean bean : googlePurchaseBeans) {
                // The stored flag picks the call: false rows are consumed again, true rows are
                // acknowledged again.
                if (!bean.isAutoRenew) {//消耗型
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(bean.getPurchaseToken())
                                    .build();
                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            // Runs whatever the consume result code is, so a row consumed in an
                            // earlier run is still resent; gpaId lets a success delete this row.
                            notifyDatas(bean.getOriginalJson(), bean.getSignature(), bean.getGpaId(), false);

                            //fb上报订阅
                            if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                Bundle parameters = new Bundle();
                                parameters.putString("id", skuId);
                                parameters.putString("purchaseType", "inapp");
                                parameters.putString("fb_content", "[{\"recharge_type\": google}]");
                                BigDecimal bigDecimal;
                                try {
                                    bigDecimal = new BigDecimal(price);
                                } catch (Exception e) {
                                    bigDecimal = new BigDecimal("9.99");
                                }
                                logger.logPurchase(bigDecimal,
                                        Currency.getInstance("USD"),
                                        parameters);
                            }
                        }
                    };
                    billingClient.consumeAsync(consumeParams, listener);
                } else { //已经都订阅了，需要确认或者服务器就行通知
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(bean.getPurchaseToken())
                                    .build();
                    AcknowledgePurchaseResponseListener listener =
                            new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    notifyDatas(bean.getOriginalJson(), bean.getSignature(), bean.getGpaId(), false);
                                    // The Firebase uid is the device id, unlike the account id
                                    // that buyskuIt takes from preferences.
                                    String mUserId = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());
                                    Bundle params = new Bundle();
                                    params.putString("id", bean.getGpaId());
                                    params.putString("uid", mUserId);
                                    FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent("n_google_purchase_sub", params);

                                    //fb上报订阅
                                    if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                                        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                                        Bundle parameters = new Bundle();
                                        parameters.putString("id", skuId);
                                        parameters.putString("purchaseType", "inapp");
                                        parameters.putString("fb_content", "[{\"recharge_type\": google}]");
                                        BigDecimal bigDecimal;
                                        try {
                                            bigDecimal = new BigDecimal(price);
                                        } catch (Exception e) {
                                            bigDecimal = new BigDecimal("9.99");
                                        }
                                        logger.logPurchase(bigDecimal,
                                                Currency.getInstance("USD"),
                                                parameters);
                                    }
                                }
                            };
                    // Acknowledging again is followed by notifyDatas whatever the result, matching
                    // the consume branch.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                }
            }
        }
    }

    /**
     * 判断当前是否可以购买相应的sku
     */
    private void checkSku(String skuType) {
        // Only the single current product is queried. A wrong skuType returns an empty list and
        // ends in the failure branch.
        List<String> skulist = new ArrayList<>();
        skulist.add(skuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skulist).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        // Code 0 is OK. Only the first detail is used, because only one id was
                        // requested.
                        if (responseCode == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            Log.e(TAG, "查询商品成功");
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            buyskuIt(skuDetails);//可以购买了
                            // The dialog is hidden once the purchase screen has been launched.
                            Utils.hideLoadingDialog();
                        } else {
                            String msg = billingResult.getDebugMessage();
                            Log.e(TAG, "查询商品失败    code = " + responseCode + "    msg = " + msg);
                            Utils.hideLoadingDialog();
                            onFail();
                        }
                    }
                });
    }

    /**
     * 正式启动谷歌支付
     */
    private void buyskuIt(SkuDetails skuDetails) {
        // Stored user id as account id and server order id as profile id, so the purchase data the
        // server later receives can be tied to that order.
        String mUserId = AppPrefs.getSharedString(activity, "uid");
        //调起支付页面
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                        .setObfuscatedProfileId(mOrderId)
                        .setObfuscatedAccountId(mUserId)
                        .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity,
                billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        // This code only shows whether the screen opened; the purchase outcome arrives later in
        // onPurchasesUpdated.
        if (responseCode == 0) {
            Log.e(TAG, "购买商品" + skuDetails.toString());
        } else {
            String msg = billingResult.getDebugMessage();
            Log.e(TAG, "购买商品失败" + "    code = " + responseCode + "    msg = " + msg);
        }
    }

    /**
     * 连接谷歌支付
     */
    private void connectGooglePay(final String skuType) {
        // There is no reconnect: a dropped connection just hides the dialog and shows the generic
        // failure toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Utils.hideLoadingDialog();
                onFail();//连接谷歌失败
                Log.e(TAG, "连接到GooglePay失败，请重试");
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == 0) {//初始化谷歌支付成功
                    Log.e(TAG, "连接到GooglePay成功");
                    // Runs the same three steps as the ready path in startOrder.
                    checkSku(skuType);//初始化完mRM，需要查询是否真的买满足购买条件
                    queryPurchases();//查询消耗型订单，并消耗
                    checkLocalOrder();//检查本地订单并交由后台处理
                } else {//连接谷歌失败
                    String msg = billingResult.getDebugMessage();
                    Log.e(TAG, "连接到GooglePay失败    code = " + responseCode + "    msg = " + msg);
                    Utils.hideLoadingDialog();
                    onFail();//连接谷歌失败
                }
            }
        });
    }

    /**
     * 谷歌支付监听回调
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        // Every outcome is logged first, including each purchase, before any branch runs.
        Log.e(TAG, "onPurchasesUpdated：" + "code = " + responseCode + "    msg = " + msg);
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                Log.e(TAG, "onPurchasesUpdated：" + purchase.toString());
            }
        }
        // An OK code with a null list matches no later branch and ends in onFail.
        if ((responseCode == BillingClient.BillingResponseCode.OK || responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) && purchases != null) {//支付成功(如果发现已经有了，就当成功)
            Log.e(TAG, "支付成功");
            // An already-owned result only shows a tip; nothing is consumed or acknowledged in
            // this branch.
            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                ToastUtil.showToast(activity, R.string.recharge_sub_already_own_tip);
            } else {
                ToastUtil.showToast(activity, "Payment Successfully");
                for (Purchase purchase : purchases) {
                    // Purchases in any other state, such as pending, are skipped here and are not
                    // saved.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Auto-renewing purchases are acknowledged; all others are consumed.
                        if (purchase.isAutoRenewing()) {
                            confirmRenew(purchase, true);
                        } else {
                            consume(purchase, true);
                        }
                    }
                }

            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            ToastUtil.showToast(activity, "Canceled Payment");
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            ToastUtil.showToast(activity, "Network connection is down");
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            ToastUtil.showToast(activity, "The Google Play version is not supported");
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            ToastUtil.showToast(activity, "Failure to consume since item is not owned");
        } else {
            Log.e(TAG, "支付失败：" + "code = " + responseCode + "    msg = " + msg);
            onFail();
        }
    }

    /**
     * Each failure path shares this one generic message.
     */
    private void onFail() {
        ToastUtil.showToast(activity, "Google play service is not available");
    }

    /**
     * 查询未处理的订单并处理
     */
    public void queryPurchases() {
        // The readiness check only logs; the query is still sent.
        if (!billingClient.isReady()) {
            Utils.printLog(TAG, "queryPurchases: BillingClient is not ready");
        }
        // Only one-time products are queried, so subscriptions are never picked up here. Each
        // returned purchase is consumed without the success display.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
                if (purchasesList != null && purchasesList.size() > 0) {
                    Utils.printLog(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)");
                    // This repeats the size check above and is always true at this point.
                    if (purchasesList.size() > 0) {
                        for (Purchase purchase : purchasesList) {
                            consume(purchase, false);
                        }
                    }
                } else {
                    Utils.printLog(TAG, "processPurchases: with no purchases");
                }
            }
        });
    }


    /**
     * 需要在订单上报到后台服务器之前就调用消耗
     */
    private void consume(Purchase purchase, Boolean display) {
        // A null purchase is ignored before any row is saved or dialog shown.
        if (purchase == null) {
            return;
        }
        Utils.showRechargeDialog(activity);
        /* 以防之后google play 库的api 提交到后台服务器出现故障，我们先本地保存相关的信息，以便后续重新发送到后台进行验证
         */
        List<GooglePurchaseBean> list = new ArrayList<>();
        GooglePurchaseBean googlePurchaseBean = new GooglePurchaseBean();
        googlePurchaseBean.gpaId = purchase.getOrderId();
        googlePurchaseBean.purchaseToken = purchase.getPurchaseToken();
        googlePurchaseBean.originalJson = purchase.getOriginalJson();
        googlePurchaseBean.signature = purchase.getSignature();
        // False sends this row down the consume path in checkLocalOrder.
        googlePurchaseBean.isAutoRenew = false;
        list.add(googlePurchaseBean);
        // Saving the same order twice adds another row, but the delete in notifyDatas matches on
        // gpaId and clears them together.
        LitePal.saveAll(list);

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The server is notified whatever the consume result code is.
                notifyDatas(purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), display);
                //上报购买事件
                String mUserId = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());
                Bundle params = new Bundle();
                params.putString("id", purchase.getOrderId());
                params.putString("uid", mUserId);
                // One-time purchases log "n_google_purchase"; acknowledgements log
                // "n_google_purchase_sub".
                FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent("n_google_purchase", params);
                // Same Facebook report and price fallback as in checkLocalOrder.
                if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    Bundle parameters = new Bundle();
                    parameters.putString("id", skuId);
                    parameters.putString("purchaseType", "inapp");
                    parameters.putString("fb_content", "[{\"recharge_type\": google}]");
                    BigDecimal bigDecimal;
                    try {
                        bigDecimal = new BigDecimal(price);
                    } catch (Exception e) {
                        bigDecimal = new BigDecimal("9.99");
                    }
                    logger.logPurchase(bigDecimal,
                            Currency.getInstance("USD"),
                            parameters);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * 确认订阅订单
     */
    private void confirmRenew(Purchase purchase, boolean display) {
        if (purchase == null) {
            return;
        }
        // Mirrors consume but marks the row as auto-renewing, so retries acknowledge it instead of
        // consuming it.
        List<GooglePurchaseBean> list = new ArrayList<>();
        GooglePurchaseBean googlePurchaseBean = new GooglePurchaseBean();
        googlePurchaseBean.gpaId = purchase.getOrderId();
        googlePurchaseBean.purchaseToken = purchase.getPurchaseToken();
        googlePurchaseBean.originalJson = purchase.getOriginalJson();
        googlePurchaseBean.signature = purchase.getSignature();
        googlePurchaseBean.isAutoRenew = true;
        list.add(googlePurchaseBean);
        LitePal.saveAll(list);

        String purchaseToken = purchase.getPurchaseToken();

        // The token identifies the subscription purchase being acknowledged.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // Runs whatever the acknowledge result code is.
                notifyDatas(purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), display);
                String mUserId = DeviceIdUtil.getDeviceId(ReaderApplication.getAppContext());
                Bundle params = new Bundle();
                params.putString("id", purchase.getOrderId());
                params.putString("uid", mUserId);
                FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent("n_google_purchase_sub", params);

                //fb上报订阅
                if (SystemSettingUtis.getInstance().isFBReportPurchaseEvent()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    Bundle parameters = new Bundle();
                    parameters.putString("id", skuId);
                    parameters.putString("purchaseType", "inapp");
                    parameters.putString("fb_content", "[{\"recharge_type\": google}]");
                    BigDecimal bigDecimal;
                    try {
                        bigDecimal = new BigDecimal(price);
                    } catch (Exception e) {
                        bigDecimal = new BigDecimal("9.99");
                    }
                    logger.logPurchase(bigDecimal,
                            Currency.getInstance("USD"),
                            parameters);
                }
            }
        };
        // The row is already saved even when there is no client, so checkLocalOrder can still
        // resend it later.
        if (billingClient != null) {
            Utils.showRechargeDialog(activity);
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
        }
    }

    /**
     * Sends the purchase's original JSON and signature to the server. orderId selects which saved
     * rows to delete on success.
     */
    public void notifyDatas(String originalJson, String signature, String orderId, Boolean display) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("mParsedJson", originalJson);
        params.putExtraParams("mSignature", signature);
        String jsonString = params.generateParamsJson();
        // The notify request goes through the same request call and flag as the order request in
        // initDatas.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/google-notify", jsonString, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                // On failure the saved row is kept, so the purchase is resent by the next
                // checkLocalOrder.
                Utils.hideLoadingDialog();
                // The error text is shown only when it is non-empty.
                if (StringUtil.isNotEmpty(error)) {
                    ToastUtil.showToast(activity, error);
                }
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                // Rows are deleted only after a server response, which keeps the retry store in
                // step with what the server has seen.
                LitePal.deleteAll(GooglePurchaseBean.class, "gpaId = ?", orderId);
                // Posts a MineMessage and a TaskCenterMessage with these keys so other screens can
                // react to the completed payment.
                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo", null));
                EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
            }
        });
    }
}
