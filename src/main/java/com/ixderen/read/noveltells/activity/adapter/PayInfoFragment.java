/*
 * Shows the buyable items of one payment method in a two-column grid and starts a purchase when an
 * item is tapped. Callers build it with getiniturl, which puts the method index, the list of all
 * methods and a pack_buy value into the arguments. onActivityCreated reads them back, fills the
 * notice lines and then calls initViews. A tap goes to Google Play billing when the selected
 * method's pay_id is 2. Any other pay_id goes to a server request whose returned URL opens in
 * WebViewActivity. The loading dialog shown before either path is hidden in both response
 * callbacks.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.activity.FeedBackPostActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.adapter.RechargeAdapter;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.fragment.BaseButterKnifeFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoFragment extends BaseButterKnifeFragment {
    @BindView(R.id.payinfo_recycler)
    public RecyclerView payinfoRecycler;
    /**
     * All payment methods from the arguments; position picks the one this fragment shows, which is
     * also kept in payInfo.
     */
    ArrayList<PurchaseDialogBean.PayInfo> payInfoList;
    @BindView(R.id.notice_text)
    public TextView noticeText;
    int position;
    @BindView(R.id.userId)
    public TextView userId;
    LayoutInflater inflater;
    PurchaseDialogBean.PayInfo payInfo;
    int packBuy;

    /**
     * Values go into the arguments Bundle rather than fields because Android keeps arguments when
     * it recreates the fragment.
     */
    public static PayInfoFragment getiniturl(int position, ArrayList<PurchaseDialogBean.PayInfo> data, int pack_buy) {
        PayInfoFragment fragment = new PayInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("data", data);
        bundle.putInt("pack_buy", pack_buy);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initViews() {
        if (payInfoList != null) {
            // The grid shows only the items of the method at position, not the whole list.
            final RechargeAdapter payInfoAdapter = new RechargeAdapter(payInfoList.get(position).getItems());
            GridLayoutManager manager = new GridLayoutManager(activity, 2);
            payinfoRecycler.setLayoutManager(manager);
            payinfoRecycler.setAdapter(payInfoAdapter);
            payInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    List<PurchaseDialogBean.PayInfo.Items> data = payInfoAdapter.getData();
                    if (payInfo.getPay_id() == 2) {
                        Utils.showRechargeDialog(activity);
                        GooglePayUtil.getInstance().start(activity, data.get(position).getGoogle_id(), data.get(position).getGoods_id(), data.get(position).getGoods_price());
                    } else {
                        Utils.showRechargeDialog(activity);
                        // The price string is parsed with Float.parseFloat, so a non-numeric price
                        // throws NumberFormatException before any request is sent.
                        paypalStatus(data.get(position).getGoods_id(), Float.parseFloat(data.get(position).getPrice()),payInfo.getPay_id());
                    }
                }
            });
        }
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_payinfo;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(activity);
        // getiniturl always stores position. The -1 default only applies when the fragment is made
        // another way, and then the get below throws IndexOutOfBoundsException.
        position = getArguments().getInt("position", -1);
        packBuy = getArguments().getInt("pack_buy", -1);
        payInfoList = getArguments().getParcelableArrayList("data");
        // payInfo must be set before initViews runs, because the click handler reads its pay_id.
        payInfo = payInfoList.get(position);
        userId.setText("1. Your ID is " + Utils.getUID(activity) + ".");

        SpannableString ss = new SpannableString("2. Please contact us by Feedback if you have a failure Top up.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(activity, FeedBackPostActivity.class));
            }
        };

        // Range of the word "Feedback" in the notice text
        int start = 24;

        // The end index is exclusive, so the span covers indexes 24 to 31, eight characters.
        // Changing the sentence means updating both numbers.
        int end = 32;

        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_8F8F8F));

        // With an inclusive end, text inserted at index 32 would take the colour, while the
        // exclusive click span would not grow.
        ss.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        noticeText.setText(ss);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        initViews();
    }

    /**
     * Requests a payment page for the goods and opens it in WebViewActivity.
     */
    public void paypalStatus(String pay_id, final float price, final int payId) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", pay_id);
        params.putExtraParams("pay_type", payId + "");
        String parcelsStatus = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/pay-merge", parcelsStatus, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String code) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                // The dialog is hidden before parsing, so it closes even when the response is not
                // valid JSON.
                Utils.hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String url = object.getString("url");

                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("result", url).putExtra("price", price));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests a Stripe payment page for the goods and opens it in WebViewActivity.
     */
    public void stripeStatus(String pay_id, final float price) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", pay_id);
        String parcelsStatus = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/pay/stripe", parcelsStatus, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String code) {
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String url = object.getString("url");

                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("result", url).putExtra("price", price));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
