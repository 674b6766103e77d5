/*
 * Lists the comments for a given pid, with paging, an empty-state view and a button that starts a
 * new comment. The presenter loads pages and reports back through setCommentList. It reads the
 * book and chapter ids back from this activity through getCurrentBookID and getCurrentChapterID.
 * EventBus messages on the main thread insert newly posted comments and replies into the adapter.
 * Deleting the last remaining comment triggers a reload from page 1.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.CommentListAdapter;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListActivity extends BaseActivity implements CommentUI {
    private CommentPresenter presenter;
    private LayoutEmptyView emptyView;
    private ImageView imageViewSend;
    private RelativeLayout layoutSend;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int currentPage = 1;
    private CommentListAdapter adapter;
    private String currentBookID; //书籍的id
    private String currentChapterID; //章节id
    /**
     * Key used for every page request and for the reload after the list empties.
     */
    private String pid;
    private int appTheme;

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        // Only themes 0, 3 and 4 change the send icon. Themes 1 and 2 keep the image from their
        // layout.
        if (appTheme == 0) { //noveltells
            imageViewSend.setImageResource(R.mipmap.image_comment_send_noveltells);
        } else if (appTheme == 3) {//bounovel
            imageViewSend.setImageResource(R.mipmap.image_comment_send_bounovel);
        } else if (appTheme == 4) {//readfun
            imageViewSend.setImageResource(R.mipmap.image_comment_send_readfun);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 0 and 1 share the fornovel layout. Any value other than 0, 1, 2 or 4, including
        // 3, falls back to the heynovel layout.
        if (appTheme == 2) { //heynovel的主视图
            return R.layout.activity_commentlist_heynovel;
        } else if (appTheme == 1 || appTheme == 0) { //fornovel || noveltells
            return R.layout.activity_commentlist_fornovel;
        } else if (appTheme == 4) {//readfun
            return R.layout.activity_commentlist_readfun;
        }
        return R.layout.activity_commentlist_heynovel;
    }

    @Override
    public void deleteComment(String cdid) { //删除评论数据
        if (null != adapter) {
            adapter.deleteComment(cdid);
            // When the delete leaves the adapter empty, page 1 is fetched again, so setCommentList
            // can switch to the empty view.
            if (!adapter.contailData()) { //如果为空
                currentPage = 1;
                presenter.requestCommentListData(pid, currentPage); //重新请求数据
            }
        }
    }

    @Override
    public void finshRefersh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public String getCurrentBookID() {
        return currentBookID;
    }

    @Override
    public String getCurrentChapterID() {
        return currentChapterID;
    }

    @Override
    protected void initData() {
        this.presenter = new CommentPresenter(this);
        Intent intent = getIntent();
        // The ids are read only when an intent exists, and the first load starts only in that case
        // as well.
        if (null != intent) {
            currentBookID = intent.getStringExtra("book_id");
            currentChapterID = intent.getStringExtra("chapter_id");
            pid = intent.getStringExtra("pid");
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initView() {
        imageViewSend = findViewById(R.id.imageview_send); //发送按钮
        emptyView = findViewById(R.id.empty_view_comment); //无数据布局
        layoutSend = findViewById(R.id.layout_send); //发表评论布局
        refreshLayout = findViewById(R.id.refresh_layout_comment); //刷新布局
        recyclerView = findViewById(R.id.recyclerview_comment); //数据布局
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        layoutSend.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one received, e.g. page 3 when currentPage is
                // 2. currentPage itself changes only when that page arrives.
                presenter.requestCommentListData(pid, currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                presenter.requestCommentListData(pid, currentPage);
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turned on because onEventBusMessage below subscribes to BookInfoMessage posts.
        return true;
    }

    //处理事件的通知和更新UI
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BookInfoMessage messageEvent) {
        if (null == messageEvent) {
            return;
        }
        // Only two message names are handled, and every other name is ignored. Inserts happen only
        // once an adapter exists. While the empty view is showing, a new comment is not added
        // here.
        if (messageEvent.message.equals("message_add_comment")) {
            CommentItemBean commentItemBean = messageEvent.userComment;
            if (null != commentItemBean) {
                if (null != adapter) {
                    adapter.addUlistItemBean(commentItemBean);
                }
            }
        } else if (messageEvent.message.equals("message_add_reply_comment")) {//回复的评论
            CommentItemBean commentItemBean = messageEvent.userComment;
            if (null != commentItemBean) {
                if (null != adapter) {
                    adapter.addUlistChildItemBean(commentItemBean);
                }
            }
        }
    }

    @Override
    public void setCommentList(CommentListBean commentListBean) { //显示评论的数据
        // Load-more stays on while current_page < total_page. For example, page 2 of 5 leaves it
        // on, and page 5 of 5 turns it off.
        currentPage = commentListBean.getCurrent_page();
        if (commentListBean.getCurrent_page() < commentListBean.getTotal_page()) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // Page 1 comes from a refresh or a reload after a delete. The adapter is created on the
        // first non-empty page and reused after that. Whether the list or the empty view shows
        // depends on isContainUList.
        if (commentListBean.getCurrent_page() == 1) { //刷新列表
            if (null == adapter) {
                if (commentListBean.isContainUList()) { //如果是空数据,提示空
                    adapter = new CommentListAdapter(commentListBean, presenter);
                    recyclerView.setAdapter(adapter);
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (emptyView.getVisibility() == View.GONE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (commentListBean.isContainUList()) {//如果是空数据,提示空
                    adapter.addCommentListBean(commentListBean);
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (emptyView.getVisibility() == View.GONE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else { //加载更多
            // Later pages are appended to the existing list. This assumes page 1 already created
            // the adapter.
            adapter.addUlistBean(commentListBean);
        }
    }

    @Override
    public void updateLikeStatus(String cid) {
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.layout_send) {
            // Tapping the send bar starts a new comment with the fixed arguments "0", "0" and an
            // empty string.
            presenter.sendComment("0", "0", "");
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share the heynovel style and theme 4 uses the readfun style. Other values
        // keep the default.
        if (appTheme == 2 || appTheme == 3) { //heynovel || bounovel
            setTheme(R.style.AppTheme_common_heynovel);
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun);//readfun
        }
    }
}
