/*
 * Shows account-binding rows, each bound with its item and the shared user-info presenter. The
 * list is held as given and nothing here changes it; a null list shows no rows.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.UserInfoPresenter;
import com.ixderen.read.noveltells.view.mine.UserBindItemView;

import java.util.List;

/**
 * The user's account bindings; a tap asks the presenter to bind that account.
 */
public class UserBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<UserInfoItem.BindListBean> list;
    private final UserInfoPresenter presenter;

    public UserBindAdapter(List<UserInfoItem.BindListBean> list, UserInfoPresenter presenter) {
        this.list = list;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new UserBindItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserBindItemView itemView = (UserBindItemView) holder.itemView;
        itemView.setPresenter(presenter);
        // The flag passed is true for every row in this adapter.
        itemView.bindData(list.get(position), true);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
