/*
 * Starts a purchase for a chosen item and reports it. jumtToPayment is the entry point. It picks
 * the checkout route from the recharge type. One route posts the goods id to a payment endpoint
 * and opens WebViewActivity on the returned url with the price; the other hands off to
 * GooglePayUtil. It then posts the add-to-cart and click events. Every step reads the foreground
 * activity from AppManager instead of taking one as a parameter, and the network call returns
 * before checkout opens, so the reporting runs first.
 */
package com.ixderen.read.noveltells.pay;

import android.app.Activity;
import android.content.Intent;

import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:支付管理
 * PayManager
 */
public class PayManager {

    /**
     * 跳转PayPal
     */
    private static void jumpToPayapl(String goods_id, final float price) {
        Activity activity = AppManager.getCurrentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id",goods_id);
        String json = params.generateParamsJson();
        Utils.showLoadingDialog(activity);
        // Both callbacks hide the loading dialog first, so it closes whether the request fails or
        // succeeds. A failure does nothing else.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/paypal", json, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String content) {
                Utils.hideLoadingDialog();
                try {
                    // Reads the foreground activity again at response time, so the web view opens
                    // from whichever screen is current when the reply arrives.
                    Activity activity = AppManager.getCurrentActivity();
                    JSONObject jsonObject = new JSONObject(content);
                    // A reply without a url key throws JSONException, which is only printed, so
                    // the user just sees the dialog close.
                    String url = jsonObject.getString("url");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("result", url);
                    intent.putExtra("price", price);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转Stripe
     */
    private static void jumpToStirpe(String goods_id, final float price, final int pay_type) {
        // Captured once and made final, so the callback starts the web view from the screen that
        // began the purchase even if another screen is on top by the time the reply arrives.
        final Activity activity = AppManager.getCurrentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id",goods_id);
        // The caller's recharge type is sent as a string, so a type of 1 goes out as "1".
        params.putExtraParams("pay_type",pay_type+"");
        String json = params.generateParamsJson();
        Utils.showLoadingDialog(activity);
        String url = "https://api.reader-app.example/pay/pay-merge";
        HttpUtils.getInstance().sendRequestRequestParams3(url, json, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String content) {
                Utils.hideLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String url = jsonObject.getString("url");
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("result", url);
                    intent.putExtra("price", price);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转支付
     */
    public static void jumtToPayment(PurchaseDialogBean.PayInfo.Items items, int rechargeType) {
        Activity activity = AppManager.getCurrentActivity();
        // Type 2 goes to GooglePayUtil with the item's google id. Any other value, including
        // unknown ones, goes to jumpToStirpe. Float.parseFloat throws NumberFormatException on a
        // non-numeric price before any request or event is sent.
        if (rechargeType!=2){
            jumpToStirpe(items.getGoods_id(),Float.parseFloat(items.getPrice()),rechargeType);
        }else{
            GooglePayUtil.getInstance().start(activity,items.getGoogle_id(),items.getGoods_id(),items.getGoods_price());    //跳转谷歌
        }
        // Holds the id of the book open in ChapterManager, or stays empty when no book is open.
        List<String> productIds=new ArrayList<>();
        if(ChapterManager.getInstance().mBaseBook!=null){
            productIds.add(ChapterManager.getInstance().mBaseBook.book_id);
        }
        /**
         * 商品加入购物车
         */

        hm.EventPost("", "AddToCart", "USD", items.getGoods_price(), "product",productIds , new OutNetCallback() {
            @Override
            public void UpdateW2aDataEvent(String attachDataJson) {

            }

            @Override
            public void callbackDealwith(Object obj) {

            }
        });
        /**
         * 添加上报
         */
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // The click is sent to both the local and the Fb upload under the same name; only the
        // local one carries the type and goods id.
        stringStringHashMap.put("type", PurchaseDialog.PurchaseDialogListener.RechargeType.fromId(rechargeType).toString());
        stringStringHashMap.put("id", items.getGoods_id());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_item", stringStringHashMap);
        LocalDataUploadUtils.uploadFbEvent("order_pop_click_item",null);
    }

}
