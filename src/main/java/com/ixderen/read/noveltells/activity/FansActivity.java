/*
 * Shows a paged fans ranking for one book, whose id comes from the "bookId" extra. Pull-to-refresh
 * and load-more both call FansPresenter.requestFansData. The presenter answers through the FansUI
 * methods: setFansListData fills the header view, the list and the bottom view, and finshRefersh
 * stops the loading indicators. currentPage is shared by these callbacks and changes only when a
 * non-empty page arrives or a refresh resets it. The bottom view shares the presenter, and
 * showGiftDialog opens a gift dialog whose confirm reloads page 1.
 */
package com.ixderen.read.noveltells.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.activity.adapter.FansListAdapter;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.presenter.FansPresenter;
import com.ixderen.read.noveltells.presenter.ui.FansUI;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.ixderen.read.noveltells.view.common.TitleViewStyle2;
import com.ixderen.read.noveltells.view.store.FansBottomView;
import com.ixderen.read.noveltells.view.store.FansTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

public class FansActivity extends BaseActivity implements FansUI {
    private TitleViewStyle2 viewStyle2;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FansTopView topView;
    private FansBottomView bottomView;

    private FansListAdapter adapter;

    private FansPresenter presenter;

    private GiftsDialog giftsDialog;
    private int appTheme;
    /**
     * Last page received, starting at 1 before any data has arrived.
     */
    private int currentPage = 1;
    private String bookId;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Keeps the theme for initData, which picks the back icon from it, and sets a translucent
        // status bar through QMUIStatusBarHelper.
        this.appTheme = appTheme;
        QMUIStatusBarHelper.translucent(getWindow());
        return R.layout.activity_fans;
    }

    /**
     * Stops both indicators, since this one callback ends either a refresh or a load-more.
     */
    @Override
    public void finshRefersh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initData() {
        // Themes 2 and 3 get the heynovel back icon; every other theme gets the black-and-white
        // one.
        if (appTheme == 2 || appTheme == 3) {
            viewStyle2.setBackImageRes(R.mipmap.back_heynovel);
        } else {
            viewStyle2.setBackImageRes(R.mipmap.lift_black_white);
        }
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent; bookId is passed as it is to every
        // request, the bottom view and the gift dialog.
        bookId = intent.getStringExtra("bookId");
        presenter = new FansPresenter(this);

        bottomView.setPresenter(presenter);

        // Starts the first load through the refresh path, whose listener resets currentPage and
        // asks for page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        topView = findViewById(R.id.fans_top_view);
        viewStyle2 = findViewById(R.id.topview_fans);
        refreshLayout = findViewById(R.id.fans_refreshCon);
        recyclerView = findViewById(R.id.reading_follow_re);
        bottomView = findViewById(R.id.fans_bottom);
        // Pushes the title bar down by the status bar height, since the status bar is translucent.
        BarUtils.addMarginTopEqualStatusBarHeight(viewStyle2);
        recyclerView.setLayoutManager(new LinearLayoutManager(FansActivity.this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The counter moves when the page arrives, so a failed load-more asks for the
                // same page again.
                presenter.requestFansData(bookId, currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts paging, and the page-1 result then replaces the header and
                // the list.
                currentPage = 1;
                presenter.requestFansData(bookId, currentPage);
            }
        });

        viewStyle2.setClickAction(new TitleViewStyle2.ClickAction() {
            @Override
            public void onTextViewClick(View v) {
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("result", "https://api.bookapp.example/site-web/fans-rule"));
            }

            @Override
            public void onImageViewClick(View v) {

            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses an open gift dialog when the screen leaves the foreground.
        if (giftsDialog != null && giftsDialog.isShowing()) {
            giftsDialog.dismiss();
        }
    }

    @Override
    public void setFansListData(FansListBean fansListBean) {
        FansListBean.Ranking ranking = fansListBean.getRanking();
        if (ranking != null) {
            ArrayList<FansListBean.Ranking.List> list = ranking.getList();
            // An empty or missing list turns load-more off and leaves the shown header and list as
            // they were.
            if (list != null && list.size() > 0) {
                currentPage = ranking.getCurrent_page();
                // Page 1 replaces the list (setDatas), and later pages append (addData). With 3 or fewer
                // entries, page 1 fills only the header and leaves the list empty.
                if (ranking.getCurrent_page() == 1) {
                    // Example: 7 entries on page 1 put entries 0 to 2 in topView and entries 3 to
                    // 6 in the adapter. subList returns views over the same list, not copies.
                    int headCount = Math.min(3, list.size());
                    if (headCount > 0) {
                        List<FansListBean.Ranking.List> hearList = list.subList(0, headCount);
                        List<FansListBean.Ranking.List> contentList = list.subList(headCount, list.size());
                        topView.bindData(hearList);
                        // The adapter is created on the first page-1 result and reused after that,
                        // so later refreshes only swap its data.
                        if (adapter == null) {
                            adapter = new FansListAdapter(contentList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setDatas(contentList);
                        }
                    }
                } else {
                    // Later pages append all their entries to the list; none go to the header.
                    adapter.addData(list);
                }
                // Example: page 2 of 5 keeps load-more on, while page 5 of 5 turns it off.
                if (ranking.getCurrent_page() < ranking.getTotal_page()){
                    refreshLayout.setEnableLoadMore(true);
                }else {
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        }


        // The user's own entry is bound apart from the ranking, so it still updates when the
        // ranking is missing.
        FansListBean.User user = fansListBean.getUser();
        if (user != null) {
            bottomView.bindData(user, bookId);
        }

    }

    @Override
    public void showGiftDialog(String giftId) {
        // Only one gift dialog is shown at a time; a call while one is open does nothing.
        if (giftsDialog != null && giftsDialog.isShowing()) {
            return;
        }
        giftsDialog = new GiftsDialog(this, false,
                giftId, false, bookId,true, new GiftsDialog.OnListener(){
            @Override
            public void onConfirm() {
                // After a confirm, the ranking is reloaded from page 1 and replaces what was
                // shown.
                currentPage = 1;
                presenter.requestFansData(bookId, currentPage);
            }
        });

        // The isFinishing check keeps the dialog from being shown on an activity that is closing.
        if (!isFinishing() && !giftsDialog.isShowing()) {
            giftsDialog.show();
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Returns this activity as the LifecycleOwner that FansUI requires.
        return this;
    }
}
