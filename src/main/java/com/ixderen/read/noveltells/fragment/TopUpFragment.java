/*
 * Shows one page of top-up packages: a two-column grid of recharge items taken from the selected
 * entry of a PayInfo list. Under the grid are a line with the user ID and a notice in which the
 * word "Feedback" opens the feedback screen. The factory stores position, list and pack_buy in the
 * arguments Bundle, and initData reads them back when the fragment initialises. The theme value
 * from onThemeApplied picks text, divider and link colours.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.adapter.RechargeAdapter;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseFragment;

public class TopUpFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView textViewNotice;
    private TextView textViewUid;
    private TopUpPresenter presenter;

    private View viewLine;

    private int appTheme;

    private TextView textViewTitle;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.fragment_topup;
    }

    /**
     * The presenter goes straight into a field rather than into the Bundle, so the adapter built
     * in initData gets this instance.
     */
    public static TopUpFragment getiniturl(int position, ArrayList<PurchaseDialogBean.PayInfo> payInfo, int pack_buy, TopUpPresenter presenter) {
        TopUpFragment topUpFragment = new TopUpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putParcelableArrayList("data",payInfo);
        bundle.putInt("pack_buy",pack_buy);
        topUpFragment.setArguments(bundle);
        topUpFragment.presenter = presenter;
        return topUpFragment;
    }


    @Override
    protected void onViewReady() {

    }

    @Override
    protected void initData() {
        ArrayList<PurchaseDialogBean.PayInfo> data = getArguments().getParcelableArrayList("data");
        int position = getArguments().getInt("position",-1);
        getArguments().getInt("pack_buy",-1);
        // Fills the page only for a valid index. With 3 entries, position 2 builds the adapter,
        // while position 3 or the default -1 leaves the UID, notice and grid empty.
        if(data != null && data.size() > 0 && position != -1 && position < data.size()){
            textViewUid.setText("1. Your ID is "+ Utils.getUID(getActivityContext())+".");
            setTextNoticeText();
            // Each item in the grid comes from the selected PayInfo's items, and the adapter also
            // gets that entry's pay id and the presenter.
            RechargeAdapter rechargeAdapter = new RechargeAdapter(data.get(position).getItems(),presenter,
                    data.get(position).getPay_id());
            recyclerView.setAdapter(rechargeAdapter);
        }
    }

    @Override
    protected void initLoaddingDialog(View rootView) {
        super.initLoaddingDialog(rootView);
        recyclerView = rootView.findViewById(R.id.payinfo_recycler);
        textViewUid = rootView.findViewById(R.id.userId);
        textViewNotice = (TextView) rootView.findViewById(R.id.notice_text);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        viewLine = rootView.findViewById(R.id.view_line);
        textViewTitle = rootView.findViewById(R.id.textview_desc);
    }

    private void setTextNoticeText(){
        // The span offsets depend on this exact sentence: "2. Please contact us by " is 24
        // characters, so 24 to 32 covers the 8 letters of "Feedback". Editing the text means
        // recounting them.
        SpannableString spannableString = new SpannableString("2. Please contact us by Feedback if you have a failure Top up.");
        // "Feedback" 文字可点击，跳转到反馈页面
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        };
        spannableString.setSpan(clickableSpan, 24, 24+8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses appTheme as last stored by onThemeApplied. Before that it is 0 and the link gets
        // the grey colour.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_90_ffffff)), 24, 32,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_8F8F8F)), 24, 32,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textViewNotice.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        textViewNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onViewClick2(View v) {

    }


    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        this.appTheme = appTheme;

        // Themes 2 and 3 and theme 4 use the same text colours and differ only in the divider
        // colour. Other themes keep the layout's colours.
        if (appTheme == 2 || appTheme == 3) {
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_45485b));
            textViewTitle.setTextColor(Color.WHITE);
            textViewUid.setTextColor(getResources().getColor(R.color.color_c7c7cc));
            textViewNotice.setTextColor(getResources().getColor(R.color.color_c7c7cc));
        } else if (appTheme == 4) {
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
            textViewTitle.setTextColor(Color.WHITE);
            textViewUid.setTextColor(getResources().getColor(R.color.color_c7c7cc));
            textViewNotice.setTextColor(getResources().getColor(R.color.color_c7c7cc));
        }
    }
}
