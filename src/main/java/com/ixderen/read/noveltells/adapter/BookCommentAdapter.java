package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.view.comment.CommentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The book page's comment cards in a horizontal strip.
 */
public class BookCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CommentItemBean> list = new ArrayList<>();
    private final CommentPresenter presenter;

    public BookCommentAdapter(List<CommentItemBean> list, CommentPresenter presenter) {
        this.presenter = presenter;
        addItems(list, true);
    }

    /**
     * clean replaces the comments, else they are appended.
     */
    public void addItems(List<CommentItemBean> comments, boolean clean) {
        if (clean) {
            list.clear();
        }
        if (comments != null) {
            list.addAll(comments);
        }
        notifyDataSetChanged();
    }

    /**
     * clean replaces the comments with this one, else it goes first.
     */
    public void addItem(CommentItemBean comment, boolean clean) {
        if (clean) {
            list.clear();
        }
        list.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Whether a comment from the server is shown, not only the user's one being sent.
     */
    public boolean contailServerComment() {
        for (CommentItemBean comment : list) {
            if (!comment.isSendComment) {
                return true;
            }
        }
        return false;
    }

    public void deleteComment(String id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (id != null && id.equals(list.get(i).id)) {
                list.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Turns the like of that comment on or off, with its count.
     */
    public void updateLikeStatus(String id) {
        for (int i = 0; i < list.size(); i++) {
            CommentItemBean comment = list.get(i);
            if (id != null && id.equals(comment.id)) {
                comment.changeLikeStatus();
                comment.like_num += comment.like_status == 1 ? 1 : -1;
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Mode 1 is the fixed-width card without replies.
        return new RecyclerView.ViewHolder(new CommentItemView(parent.getContext(), 1)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentItemView itemView = (CommentItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
