/*
 * Displays one subscription option, with a description built from its subtitle and content label
 * and a hot marker that shows the free label when there is one. A tap asks the SubscribePresenter
 * to start subscribing with the bound option, but only once both the presenter and the data are
 * present. bindData writes to the cached text views, so bindViews must run before it.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SubscribeItemView extends BaseViewGroup {
    private TextView textViewDesc;
    private TextView textViewMark;
    private ConstraintLayout layoutHot;

    private SubscribePresenter presenter;
    private SubscribeInfoBean.SubscribeDetailInfoBean infoBean;

    private int appTheme;

    public SubscribeItemView(@NonNull Context context) {
        this(context, null);
    }

    public SubscribeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
    }

    public void bindData(SubscribeInfoBean.SubscribeDetailInfoBean infoBean) {
        this.infoBean = infoBean;
        // Logs the bean's full toString under the given tag at error level on every bind.
        Utils.printLogByE("ReaderParams", "订阅数据：" + infoBean.toString());
        // String concatenation joins the parts. For example, subtitle "1 month" and label "VIP"
        // give "1 month for VIP", and a null part prints as "null".
        textViewDesc.setText(infoBean.getSub_title() + " for " + infoBean.getContent_label());
        if (!TextUtils.isEmpty(infoBean.getFree_label())) {
            textViewMark.setText(infoBean.getFree_label());
            layoutHot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so items with and without a
            // free label keep the same size.
            layoutHot.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // MarginLayoutParams let a parent apply margins to this item. It still fills the width and
        // wraps its height.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_subscribe_item;
    }

    @Override
    protected void bindViews(View rootView) {
        layoutHot = (ConstraintLayout) rootView.findViewById(R.id.layout_hot);
        textViewDesc = (TextView) rootView.findViewById(R.id.textview_suscrib_desc);
        textViewMark = (TextView) rootView.findViewById(R.id.textview_suscrib_mark);
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    /**
     * The tap is ignored until both setPresenter and bindData have supplied their objects.
     */
    @Override
    protected void onViewClick3(View view) {
        if (presenter != null && infoBean != null) {
            presenter.startSubscribe(infoBean);
        }
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

}
