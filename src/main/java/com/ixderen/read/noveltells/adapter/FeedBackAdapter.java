/*
 * Builds the feedback screen as one RecyclerView. Row 0 is always a FeedBackTopView, and every
 * later row is a FeedBackItemView for one history entry. The top row gets the presenter and the
 * current entry count on each bind. addItems redraws all rows, so that count stays current after
 * entries change.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.view.mine.FeedBackItemView;
import com.ixderen.read.noveltells.view.mine.FeedBackTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback form (text and pictures, sent through the presenter) followed by the user's
 * earlier feedback with its replies.
 */
public class FeedBackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds only the history entries; the top row has none, so a list index is the adapter
     * position minus 1.
     */
    private final List<FeedbackListBean.DataDTO.ListDTO> list = new ArrayList<>();
    private final FeedBackPresenter presenter;

    public FeedBackAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * clean replaces the entries, else they are appended.
     */
    public void addItems(List<FeedbackListBean.DataDTO.ListDTO> items, boolean clean) {
        if (clean) {
            list.clear();
        }
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new RecyclerView.ViewHolder(new FeedBackTopView(parent.getContext())) {
            };
        }
        return new RecyclerView.ViewHolder(new FeedBackItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the TYPE_TOP row, so each cast matches the view built in
        // onCreateViewHolder. With 3 entries, positions 1 to 3 read list indices 0 to 2.
        if (position == 0) {
            ((FeedBackTopView) holder.itemView).setPresenter(presenter, list.size());
        } else {
            ((FeedBackItemView) holder.itemView).bindData(list.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the form, so an empty history still shows 1 row.
        return list.size() + 1;
    }
}
