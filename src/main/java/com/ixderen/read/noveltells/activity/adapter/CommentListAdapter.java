package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.view.comment.CommentItemView;
import com.ixderen.read.noveltells.view.comment.CommentTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list of the comment screen: a "Popular Comments" section (comments flagged popular)
 * above a "Latest Comments" section, each under a title row. Comment rows show their replies.
 */
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_COMMENT = 2;
    private static final String TITLE_POPULAR = "Popular Comments";
    private static final String TITLE_LATEST = "Latest Comments";

    private final List<CommentListRealBean> list = new ArrayList<>();
    private final CommentPresenter presenter;

    /**
     * One row: a section title (titleStr set) or a comment (itemBean set).
     */
    public static class CommentListRealBean {
        public String titleStr;
        public CommentItemBean itemBean;
    }

    public CommentListAdapter(CommentListBean bean, CommentPresenter presenter) {
        this.presenter = presenter;
        addUlist(bean);
    }

    /**
     * Replaces all rows with the first page in bean.
     */
    public void addCommentListBean(CommentListBean bean) {
        list.clear();
        addUlist(bean);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addUlistBean(CommentListBean bean) {
        addUlist(bean);
        notifyDataSetChanged();
    }

    /**
     * The user's new comment goes first in the latest section.
     */
    public void addUlistItemBean(CommentItemBean itemBean) {
        int titleIndex = titleIndex(TITLE_LATEST);
        if (titleIndex < 0) {
            list.add(title(TITLE_LATEST));
            titleIndex = list.size() - 1;
        }
        list.add(titleIndex + 1, comment(itemBean));
        notifyDataSetChanged();
    }

    /**
     * A new reply goes first among the replies of the comment it answers (its pid).
     */
    public void addUlistChildItemBean(CommentItemBean child) {
        for (int i = 0; i < list.size(); i++) {
            CommentItemBean parent = list.get(i).itemBean;
            if (parent != null && parent.id != null && parent.id.equals(child.pid)) {
                if (parent.getChild() == null) {
                    parent.setChild(new ArrayList<>());
                }
                parent.getChild().add(0, child);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Removes every row of that comment, and a section title left without comments.
     */
    public void deleteComment(String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            CommentItemBean itemBean = list.get(i).itemBean;
            if (itemBean != null && id != null && id.equals(itemBean.id)) {
                list.remove(i);
            }
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            boolean nextIsComment = i + 1 < list.size() && list.get(i + 1).itemBean != null;
            if (list.get(i).itemBean == null && !nextIsComment) {
                list.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Whether any comment row is left.
     */
    public boolean contailData() {
        for (CommentListRealBean realBean : list) {
            if (realBean.itemBean != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts each comment of the page at the end of its section, popular first.
     */
    private void addUlist(CommentListBean bean) {
        if (bean == null || !bean.isContainUList()) {
            return;
        }
        for (CommentItemBean itemBean : bean.getU_list().getList()) {
            if (itemBean.isPopular()) {
                int latest = titleIndex(TITLE_LATEST);
                int end = latest < 0 ? list.size() : latest;
                if (titleIndex(TITLE_POPULAR) < 0) {
                    list.add(0, title(TITLE_POPULAR));
                    end++;
                }
                list.add(end, comment(itemBean));
            } else {
                if (titleIndex(TITLE_LATEST) < 0) {
                    list.add(title(TITLE_LATEST));
                }
                list.add(comment(itemBean));
            }
        }
    }

    private int titleIndex(String titleStr) {
        for (int i = 0; i < list.size(); i++) {
            if (titleStr.equals(list.get(i).titleStr)) {
                return i;
            }
        }
        return -1;
    }

    private static CommentListRealBean title(String titleStr) {
        CommentListRealBean realBean = new CommentListRealBean();
        realBean.titleStr = titleStr;
        return realBean;
    }

    private static CommentListRealBean comment(CommentItemBean itemBean) {
        CommentListRealBean realBean = new CommentListRealBean();
        realBean.itemBean = itemBean;
        return realBean;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).itemBean == null ? TYPE_TITLE : TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Mode 2 is the full-width comment with replies.
        View view = viewType == TYPE_TITLE ? new CommentTitleView(parent.getContext()) : new CommentItemView(parent.getContext(), 2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentListRealBean realBean = list.get(position);
        if (holder.itemView instanceof CommentTitleView) {
            ((CommentTitleView) holder.itemView).bindData(realBean);
        } else {
            CommentItemView itemView = (CommentItemView) holder.itemView;
            itemView.setPresenter(presenter);
            itemView.bindData(realBean.itemBean);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
