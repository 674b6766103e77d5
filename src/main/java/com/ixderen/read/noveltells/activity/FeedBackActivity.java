/*
 * Shows a paged list of feedback entries loaded through FeedBackPresenter, which answers through
 * the FeedBackUI methods setFeedBackData and finshRefresh. initData requests page 1. After that,
 * the refresh layout asks for page 1 again on pull-to-refresh or for the next page on load-more,
 * and currentPage moves only when a non-empty page arrives. The theme read in onPreCreate picks
 * the window style, and onThemeApplied darkens the root, list and title for themes 2, 3 and 4.
 */
package com.ixderen.read.noveltells.activity;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.FeedBackAdapter;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.presenter.ui.FeedBackUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FeedBackActivity extends BaseActivity implements FeedBackUI {

    private TitleViewStyle1 viewStyle1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ConstraintLayout layoutRoot;

    private FeedBackAdapter adapter;

    private List<String> images;

    private FeedBackPresenter presenter;

    /**
     * Last page received; load-more asks for the page after it.
     */
    private int currentPage = 1;

    private int appTheme;


    @Override
    protected void onThemeApplied(int appTheme) {
        // Stores the theme before calling super, replacing the value read in onPreCreate with the
        // one passed in.
        this.appTheme = appTheme;
        super.onThemeApplied(appTheme);

        // Themes 2 and 3 share one dark background and theme 4 uses another, and all three set a
        // white title; themes 0 and 1 keep the layout's colors.
        if(appTheme == 2 || appTheme == 3){
            int color = getColor(R.color.color_21272e);
            layoutRoot.setBackgroundColor(color);
            recyclerView.setBackgroundColor(color);
            viewStyle1.setTitleColor(Color.WHITE);
        }else if(appTheme == 4){
            int color = getColor(R.color.color_1e1033);
            layoutRoot.setBackgroundColor(color);
            recyclerView.setBackgroundColor(color);
            viewStyle1.setTitleColor(Color.WHITE);
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Each of themes 0 to 4 maps to its own style; any other value keeps the default theme.
        if (appTheme == 2) {
            setTheme(R.style.AppTheme_common_heynovel);
        } else if (appTheme == 1) {
            setTheme(R.style.AppTheme_common_fornovrl);
        }else if(appTheme == 3){
            setTheme(R.style.AppTheme_common_bounovel);
        }else if(appTheme == 0) {
            setTheme(R.style.AppTheme_common_noveltells);
        }else if(appTheme == 4){
            setTheme(R.style.AppTheme_common_readfun);
        }
    }

    @Override
    public void finshRefresh() {
        // Ends whichever indicator is running, since one callback serves both refresh and
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        // The adapter is given the same presenter instance that the activity uses for its
        // requests.
        presenter = new FeedBackPresenter(this);
        images = new ArrayList<>();
        adapter = new FeedBackAdapter(presenter);
        recyclerView.setAdapter(adapter);

        // The first request passes true, where refresh and load-more both pass false.
        presenter.requestFeedBackData(currentPage, true);
    }

    @Override
    protected void initView() {
        layoutRoot = findViewById(R.id.layout_root);
        viewStyle1 = findViewById(R.id.title_feedback);
        refreshLayout = findViewById(R.id.feedback_log_smr);
        recyclerView = findViewById(R.id.feedback_re);

        MyContentLinearLayoutManager layoutManager = new MyContentLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }



    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Each load-more asks for the next page; the counter moves when that page arrives.
                presenter.requestFeedBackData(currentPage + 1, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage = 1;
                presenter.requestFeedBackData(currentPage, false);
            }
        });
    }

    @Override
    public void setFeedBackData(FeedbackListBean.DataDTO data) {
        List<FeedbackListBean.DataDTO.ListDTO> list = data.getList();
        if (list != null && list.size() > 0) {
            // Example: page 2 of 4 sets currentPage to 2, so the next load-more asks for page 3.
            currentPage = data.getCurrent_page();
            // A page-1 result passes true, which replaces the list, and later pages pass false to
            // append. For example, a refresh that returns 10 entries on page 1 replaces whatever
            // was shown with those 10.
            if (data.getCurrent_page() == 1) {
                adapter.addItems(list, true);
            } else {
                adapter.addItems(list, false);
            }
            // Load-more stays on while pages remain, so a refresh turns it back on.
            refreshLayout.setEnableLoadMore(data.getCurrent_page() < data.getTotal_page());
        } else {
            // An empty or missing page also ends paging, and an empty first page clears the list.
            if (data.getCurrent_page() == 1) {
                adapter.addItems(new ArrayList<>(), true);
            }
            refreshLayout.setEnableLoadMore(false);
        }

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Returns this activity as the LifecycleOwner that FeedBackUI requires.
        return this;
    }
}
