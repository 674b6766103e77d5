/*
 * Lists subscription offers in a RecyclerView. Each row is a SubscribeItemView that receives the
 * presenter and its offer every time it is bound. The adapter keeps the caller's list itself
 * rather than a copy, so later changes to that list show after a notify call. setPresenter
 * notifies a full change, so rows already on screen are rebound with the new presenter.
 */
package com.ixderen.read.noveltells.view.mine;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;

import java.util.List;

/**
 * Subscription offers; a tap asks the presenter to subscribe to the offer.
 */
public class SubscribAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SubscribeInfoBean.SubscribeDetailInfoBean> list;
    private SubscribePresenter presenter;

    public SubscribAdapter(List<SubscribeInfoBean.SubscribeDetailInfoBean> list) {
        this.list = list;
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the item view.
        return new RecyclerView.ViewHolder(new SubscribeItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SubscribeItemView items.
        SubscribeItemView itemView = (SubscribeItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than failing.
        return list == null ? 0 : list.size();
    }
}
