/*
 * Shows a title above a horizontally scrolling list of subscription options. bindViews gives the
 * RecyclerView a horizontal LinearLayoutManager. Each bindData call builds a fresh SubscribAdapter
 * over the given list, hands it the current presenter and installs it. The presenter must
 * therefore be set before bindData, because a later setPresenter does not reach an adapter that
 * already exists.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SubScribeView extends BaseViewGroup {

    private TextView textViewTitle;
    private RecyclerView recyclerView;

    private SubscribAdapter adapter;
    private SubscribePresenter presenter;
    private int appTheme;

    public SubScribeView(@NonNull Context context) {
        super(context);
    }

    public SubScribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubScribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Replaces any previous adapter instead of updating it, so every call rebinds all items. It
     * needs bindViews to have run, or recyclerView is null.
     */
    public void bindData(List<SubscribeInfoBean.SubscribeDetailInfoBean> subscribeDetailInfoBeans) {
        adapter = new SubscribAdapter(subscribeDetailInfoBeans);
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // The layout params are set while the layout is chosen, not in bindViews, giving full
        // width and wrapped height.
        setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_subscribe;
    }

    @Override
    protected void bindViews(View rootView) {
        textViewTitle = (TextView) rootView.findViewById(R.id.textview_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.suscribe_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the options scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onViewClick3(View view) {
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * True gives pure white title text and false gives black. No other colour is possible here.
     */
    public void setTitleColor(boolean isWhite) {
        if (isWhite) {
            textViewTitle.setTextColor(Color.WHITE);
        } else {
            textViewTitle.setTextColor(Color.BLACK);
        }
    }
}
