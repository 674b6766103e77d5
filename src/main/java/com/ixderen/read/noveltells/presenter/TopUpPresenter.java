/*
 * Drives the top-up screen: it loads recharge options from the server into the UI, records
 * analytics for item and payment-type taps, and starts a purchase. A purchase goes either through
 * the Google billing helper or through a server request for a payment page URL, which is then
 * opened in a web view. Network calls run on an IO thread, deliver on the main thread and are
 * bound to this scope, which is built from the UI's lifecycle owner. The recharge info loaded by
 * requestRechargeInfo is kept in a field, and uploadPayTypeEvent reads only that field, so
 * payment-type events are dropped until that request has succeeded.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.PayUrlBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.presenter.ui.TopUpUI;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Presenter for TopUpUI; extending BaseScope is what lets RxLife.as(this) tie each pending request
 * to the UI's lifecycle.
 */
public class TopUpPresenter extends BaseScope {

    private TopUpUI topUpUI;
    /**
     * Last recharge info received: null until requestRechargeInfo succeeds with data, replaced on
     * each later success and never cleared.
     */
    private PurchaseDialogBean purchaseDialogBean ;
    public TopUpPresenter(TopUpUI topUpUI) {
        // The UI must already supply its lifecycle owner here, because the scope is bound to it at
        // construction.
        super(topUpUI.getLifecycleOwner());
        this.topUpUI = topUpUI;
    }

    /**
     * paypal充值
     *
     * @param goodsId 商品id
     * @param price   商品的展示价格
     */
    public void paypalStatus(String goodsId, float price) {
        Activity activity = topUpUI.getActivity();
        // Only goods_id is added to the common request parameters; stripeStatus sends pay_type as
        // well.
        ReaderParams reqParams = new ReaderParams(activity);
        reqParams.putExtraParams("goods_id", goodsId);
        String jsonStr = reqParams.generateParamsJson();
        MineApiLibUtils.getInstance().startPaypalPay(jsonStr).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<PayUrlBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<PayUrlBean> data) {
                        // The recharge dialog is hidden before the body is checked, so it closes
                        // even when the response holds no URL, and in that case nothing else
                        // happens.
                        topUpUI.hideRechargeDialog();
                        if (data != null) {
                            PayUrlBean payUrlBean = data.getData();
                            if (payUrlBean != null && !TextUtils.isEmpty(payUrlBean.getUrl())) {
                                try {
                                    String url = payUrlBean.getUrl();
                                    // The display price goes with the URL under the key price, so
                                    // the web view screen receives both; a failed launch is only
                                    // printed.
                                    activity.startActivity(
                                            new Intent(activity, WebViewActivity.class)
                                                    .putExtra("result", url)
                                                    .putExtra("price", price)
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMessage) {
                        topUpUI.hideRechargeDialog();
                    }

                });

    }

    /**
     * 充值信息
     */
    public void requestRechargeInfo() {
        // The loading dialog is shown before the request and hidden on both success and error, so
        // it cannot stay open after the call ends.
        topUpUI.showLoaddingDialog("");
        String strJson = new ReaderParams(topUpUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().requestRechargeInfo(strJson).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<PurchaseDialogBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<PurchaseDialogBean> data) {
                        topUpUI.hideLoaddingDialog();
                        if (data != null) {
                            PurchaseDialogBean purchaseDialogBean = data.getData();
                            if (purchaseDialogBean != null) {
                                // The local variable shadows the field, so the outer instance is
                                // named explicitly to keep the result for uploadPayTypeEvent.
                                TopUpPresenter.this.purchaseDialogBean = purchaseDialogBean ;
                                topUpUI.setRechargeInfo(purchaseDialogBean);
                            }
                        }

                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMessage) {
                        topUpUI.hideLoaddingDialog();
                    }

                });
    }

    public void skipToFeedBackPage() {
        topUpUI.getActivity().startActivity(new Intent(topUpUI.getActivity(), FeedBackActivity.class));
    }

    //start pay
    public void startPay(int payType, PurchaseDialogBean.PayInfo.Items basketBean) {
        //add to cart event
        hm.EventPost("", "AddToCart", "USD", basketBean.getGoods_price(), "product", null, new OutNetCallback() {
            @Override
            public void UpdateW2aDataEvent(String s) {
            }

            @Override
            public void callbackDealwith(Object o) {
            }
        });
        LocalDataUploadUtils.uploadFbEvent("order_pop_click_item", null);
        HashMap<String, String> analysisHashMap = new HashMap<>();
        analysisHashMap.put("id", basketBean.getGoods_id());
        // Maps the pay type code to an analytics label: for example 9 gives stripe and 11 gives
        // paymax, while a code not listed, such as 5, gives an empty type.
        String name = payType == 1 ? "paypal"
                : payType == 2 ? "google"
                : payType == 9 ? "stripe"
                : payType == 11 ? "paymax" : "";
        analysisHashMap.put("type", name);
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_item", analysisHashMap);
        // Type 2 uses the Google billing helper with the Google product id and the goods price.
        // Every other type, including unlisted ones, goes to the server through stripeStatus with
        // its own pay type.
        if (payType == 2) {
            Utils.showRechargeDialog(topUpUI.getActivity());
            GooglePayUtil.getInstance().start(topUpUI.getActivity(), basketBean.getGoogle_id(), basketBean.getGoods_id(), basketBean.getGoods_price());
        } else {
            topUpUI.showRechargeDialog();
            // getPrice must hold a number string such as 4.99, or parseFloat throws before the
            // request is sent; the recharge dialog shown just above is then hidden only by
            // stripeStatus's callbacks.
            stripeStatus(basketBean.getGoods_id(), Float.parseFloat(basketBean.getPrice()), payType);
        }
    }

    /**
     * Used for every non-Google pay type. pay_type is sent as a string so one endpoint serves each
     * type, and the returned URL opens in the web view the same way as in paypalStatus.
     */
    public void stripeStatus(String goodsId, float price, int paytype) {
        Activity activity = topUpUI.getActivity();
        String jsonStr;
        ReaderParams reqParams = new ReaderParams(activity);
        reqParams.putExtraParams("goods_id", goodsId);
        reqParams.putExtraParams("pay_type", "" + paytype);
        jsonStr = reqParams.generateParamsJson();
        MineApiLibUtils.getInstance().startStripePay(jsonStr).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<PayUrlBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<PayUrlBean> data) {
                        // Hidden on success and error alike, closing the dialog that startPay
                        // opened before calling here.
                        topUpUI.hideRechargeDialog();
                        if (data != null) {
                            PayUrlBean payUrlBean = data.getData();
                            if (payUrlBean != null && !TextUtils.isEmpty(payUrlBean.getUrl())) {
                                try {
                                    String url = payUrlBean.getUrl();
                                    activity.startActivity(
                                            new Intent(activity, WebViewActivity.class)
                                                    .putExtra("result", url)
                                                    .putExtra("price", price)
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMessage) {
                        topUpUI.hideRechargeDialog();
                    }
                });

    }

    public void uploadPayTypeEvent(int position) {
        // Events are sent only after recharge info has loaded with at least one pay option.
        // position must then be a valid index into that list, since it is not range checked.
        if (purchaseDialogBean != null && purchaseDialogBean.getPay_info() != null && purchaseDialogBean.getPay_info().size() >0) {

            HashMap<String, String> analysisHashMap = new HashMap<>();
            // The pay option's title, not its index, is what gets uploaded as the type.
            String name = purchaseDialogBean.getPay_info().get(position).getPay_title();
            analysisHashMap.put("type", name);
            LocalDataUploadUtils.uploadLocalEvent(topUpUI.getActivity(),"recharge_click_show_payment", analysisHashMap);
        }
    }
}
