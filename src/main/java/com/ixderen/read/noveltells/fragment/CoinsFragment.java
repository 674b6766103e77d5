/*
 * Lists one currency's consumption records page by page through ConsumerPresenter. findViews
 * builds the list and the refresh listener, then asks for page 1. Each reply lands in
 * setConsumerData, which records the page the server returned and turns load-more on or off, and
 * finshReference ends whichever gesture was running. Subclasses change only getUnit, which is read
 * on every request.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.adapter.CoinsAdapter;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.presenter.ConsumerPresenter;
import com.ixderen.read.noveltells.presenter.ui.ConsumerUI;
import com.ixderen.read.noveltells.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

/**
 * Coins tab of the consumption record: the records of one currency ("unit"), page by page.
 */
public class CoinsFragment extends BaseButterKnifeFragment implements ConsumerUI {
    @BindView(R.id.coins_re)
    RecyclerView coinsRe;
    @BindView(R.id.coins_refreshCon)
    SmartRefreshLayout coinsRefreshCon;

    private ConsumerPresenter presenter;
    private CoinsAdapter adapter;
    /**
     * The last page the server reported; load-more asks for the page after it.
     */
    private int currentPage = 1;

    /**
     * The currency whose records this tab lists.
     */
    protected String getUnit() {
        // Read at each request, so an override (BonusFragment returns "silver") switches every
        // call to that currency.
        return "gold";
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_coins;
    }

    @Override
    protected void findViews(View view) {
        // The list starts with no rows; rows come only from setConsumerData.
        adapter = new CoinsAdapter(null);
        coinsRe.setLayoutManager(new LinearLayoutManager(getContext()));
        coinsRe.setAdapter(adapter);
        // coinsRe and coinsRefreshCon can be used here because the base class binds ButterKnife
        // before it calls findViews.
        presenter = new ConsumerPresenter(this);
        coinsRefreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After page 2 has arrived, this asks for page 3; currentPage itself changes only
                // when the reply comes.
                presenter.requestConsumerData(currentPage + 1, getUnit());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.requestConsumerData(1, getUnit());
            }
        });
        presenter.requestConsumerData(1, getUnit());
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void finshReference() {
        // Both are ended, because this callback does not say which gesture was running.
        coinsRefreshCon.finishRefresh();
        coinsRefreshCon.finishLoadMore();
    }

    /**
     * Page 1 replaces the rows and later pages are appended; load-more stays on until the last
     * page.
     */
    @Override
    public void setConsumerData(CoinsBean coinsBean) {
        // Taken from the reply, not from the page that was asked for.
        currentPage = coinsBean.getCurrent_page();
        // A null list leaves the rows as they were, but the page number and load-more still
        // update.
        if (coinsBean.getList() != null) {
            if (currentPage <= 1) {
                adapter.setDatas(coinsBean.getList());
            } else {
                adapter.addData(coinsBean.getList());
            }
        }
        // For example, page 2 of 3 keeps load-more on, while page 3 of 3 turns it off.
        coinsRefreshCon.setEnableLoadMore(coinsBean.getCurrent_page() < coinsBean.getTotal_page());
    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void showLoaddingDialog(String msg) {
        // The msg text is not shown; only the shared loading dialog opens.
        Utils.showLoadingDialog(getContext());
    }

    @Override
    public void hideLoaddingDialog() {
        Utils.hideLoadingDialog();
    }

    @Override
    public void delayHideLoaddingDialog(long delay) {
        // A delay of 0 means 300 ms; any other value is used as given.
        new Handler(Looper.getMainLooper()).postDelayed(Utils::hideLoadingDialog, delay == 0 ? 300 : delay);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showToastMsg(int msgId) {
        ToastUtils.showShort(msgId);
    }
}
