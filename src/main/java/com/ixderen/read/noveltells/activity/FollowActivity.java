/*
 * Keeps one list of followed authors that the ListView adapter reads directly, so each change to
 * it is followed by notifyDataSetChanged. Pages come from FollowPresenter through setFollowData.
 * Check marks live on the author items and are toggled through setItemSelectStatus. Both batch and
 * single unfollow call deleteAllAuthors and end in deleteSuccess. isEdit is shared by the adapter,
 * which uses it to show check boxes, and by the visibility helpers. setEditMode and
 * updateEmptyView keep the edit icon, the delete bar and the placeholder consistent with it.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.presenter.FollowPresenter;
import com.ixderen.read.noveltells.presenter.ui.FollowUI;
import com.ixderen.read.noveltells.view.mine.FollowItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * The authors the user follows, page by page. The edit icon switches to a mode where rows are
 * checked and unfollowed together; an empty list shows a button back to the store.
 * The binding routes follow_finish, follow_editShelf and follow_edit to BaseActivity.onClick,
 * which passes them on to onViewClick.
 */
public class FollowActivity extends BaseActivity implements FollowUI {
    @BindView(R.id.follow_finish)
    RelativeLayout followFinish;
    @BindView(R.id.follow_editShelf)
    ImageView followEditShelf;
    @BindView(R.id.follow_edit)
    TextView followEdit;
    @BindView(R.id.follow_refreshCon)
    SmartRefreshLayout refreshCon;
    @BindView(R.id.follow_follow_re)
    ListView readingFollowRe;
    @BindView(R.id.follow_go_shelf)
    Button followGoShelf;
    @BindView(R.id.follow_pop)
    LinearLayout followPop;
    @BindView(R.id.follow_delete)
    ImageView followDelete;
    @BindView(R.id.follow_delete_del)
    TextView followDeleteDel;
    @BindView(R.id.follow_delete_btn)
    LinearLayout followDeleteBtn;

    private FollowPresenter presenter;
    /**
     * Every page loaded so far, in order; it is also the adapter's backing data.
     */
    private final List<FollowBean.List> authors = new ArrayList<>();
    private final FollowAdapter adapter = new FollowAdapter();
    /**
     * True while rows show check boxes; the adapter and both visibility helpers read it.
     */
    private boolean isEdit;
    /**
     * Page number the server last returned; load-more asks for the one after it.
     */
    private int currentPage = 1;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.activity_follow;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        readingFollowRe.setAdapter(adapter);
        followGoShelf.setOnClickListener(this);
        followDeleteBtn.setOnClickListener(this);
        // Sets the starting visibility: the done label and the delete bar are hidden, and so is
        // the edit icon while the list is still empty.
        setEditMode(false);
    }

    @Override
    protected void initData() {
        presenter = new FollowPresenter(this);
        refreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the page last reported by setFollowData, so after page 2 this asks for page
                // 3.
                presenter.requestFollowData(currentPage + 1, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes setFollowData clear the list, so a refresh replaces everything
                // loaded so far.
                presenter.requestFollowData(1, false);
            }
        });
        // The first load passes true; pull-to-refresh and load-more pass false.
        presenter.requestFollowData(1, true);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.follow_finish:
                finish();
                break;
            case R.id.follow_editShelf:
                // Edit mode is refused when there is nothing to edit.
                if (!authors.isEmpty()) {
                    setEditMode(true);
                }
                break;
            case R.id.follow_edit:
                setEditMode(false);
                break;
            case R.id.follow_go_shelf:
                // Tab 1 of the main screen is the store.
                EventBus.getDefault().post(new SelectedTab(1));
                finish();
                break;
            case R.id.follow_delete_btn:
                // Only checked rows are sent; deleteSuccess later removes them from the list.
                List<FollowBean.List> selected = getSelectedAuthors();
                if (selected.isEmpty()) {
                    showToastMsg("Please select the authors to unfollow");
                } else {
                    showLoaddingDialog("");
                    presenter.deleteAllAuthors(selected);
                }
                break;
        }
    }

    /**
     * Leaving edit mode clears every check mark.
     */
    private void setEditMode(boolean edit) {
        isEdit = edit;
        if (!edit) {
            for (FollowBean.List author : authors) {
                author.setSelected(false);
            }
        }
        followEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        // The edit icon shows only outside edit mode and only when there is at least one author.
        followEditShelf.setVisibility(edit || authors.isEmpty() ? View.GONE : View.VISIBLE);
        followDeleteBtn.setVisibility(edit ? View.VISIBLE : View.GONE);
        // Run after the marks are cleared, so leaving edit mode resets the label to plain
        // Unfollow.
        updateDeleteCount();
        adapter.notifyDataSetChanged();
    }

    private List<FollowBean.List> getSelectedAuthors() {
        List<FollowBean.List> selected = new ArrayList<>();
        for (FollowBean.List author : authors) {
            if (author.isSelected()) {
                selected.add(author);
            }
        }
        return selected;
    }

    private void updateDeleteCount() {
        int count = getSelectedAuthors().size();
        // For example, 2 checked rows give Unfollow(2) and none gives Unfollow.
        followDeleteDel.setText(count > 0 ? "Unfollow(" + count + ")" : "Unfollow");
    }

    /**
     * The list or, when it is empty, the placeholder with the store button.
     */
    private void updateEmptyView() {
        boolean empty = authors.isEmpty();
        // Removing the last author while editing leaves edit mode, which also hides the delete bar
        // and the done label.
        if (empty && isEdit) {
            setEditMode(false);
        }
        followPop.setVisibility(empty ? View.VISIBLE : View.GONE);
        followGoShelf.setVisibility(empty ? View.VISIBLE : View.GONE);
        readingFollowRe.setVisibility(empty ? View.GONE : View.VISIBLE);
        followEditShelf.setVisibility(empty || isEdit ? View.GONE : View.VISIBLE);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void deleteSuccess(List<FollowBean.List> deleted) {
        // Drops the unfollowed items from the loaded list. The label is then recounted from the
        // marks still set, and the placeholder shows if no author is left.
        authors.removeAll(deleted);
        adapter.notifyDataSetChanged();
        updateDeleteCount();
        updateEmptyView();
    }

    @Override
    public void finshRefersh() {
        // Both are stopped because the same reply may end either a refresh or a load-more.
        refreshCon.finishRefresh();
        refreshCon.finishLoadMore();
    }

    /**
     * Page 1 replaces the list and later pages are appended; load-more stays on until the last
     * page.
     */
    @Override
    public void setFollowData(FollowBean followBean) {
        currentPage = followBean.getCurrent_page();
        // A current_page of 1 or less clears the list first, so page 1 arriving after page 3
        // replaces all three pages.
        if (currentPage <= 1) {
            authors.clear();
        }
        // A page with a null list adds nothing but still updates the page number and load-more.
        if (followBean.getList() != null) {
            authors.addAll(followBean.getList());
        }
        // Page 2 of 5 keeps load-more on; page 5 of 5 turns it off.
        refreshCon.setEnableLoadMore(followBean.getCurrent_page() < followBean.getTotal_page());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void setItemSelectStatus(FollowBean.List item) {
        // Flips the mark on the item itself, then redraws the rows and recounts the label.
        item.setSelected(!item.isSelected());
        adapter.notifyDataSetChanged();
        updateDeleteCount();
    }

    @Override
    public void unFollowSingleList(FollowBean.List item) {
        showLoaddingDialog("");
        // A single unfollow reuses the batch call with a one-item list, so it also ends in
        // deleteSuccess.
        presenter.deleteAllAuthors(Collections.singletonList(item));
    }

    /**
     * Rows are FollowItemViews; they show their check boxes in edit mode.
     */
    private class FollowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return authors.size();
        }

        @Override
        public FollowBean.List getItem(int position) {
            return authors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it is a FollowItemView; anything else gets a new
            // row.
            FollowItemView itemView = convertView instanceof FollowItemView
                    ? (FollowItemView) convertView : new FollowItemView(FollowActivity.this);
            // The presenter and edit flag are set on every bind, so a recycled row never keeps an
            // old item's state.
            itemView.setPresenter(presenter);
            itemView.bindData(getItem(position), isEdit);
            return itemView;
        }
    }
}
