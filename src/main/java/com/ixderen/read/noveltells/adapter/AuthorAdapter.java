/*
 * Holds its own list of an author's works and binds each row with the work, its position and the
 * shared author presenter. The constructor fills the list through addItems in clean mode. getData
 * exposes the same list, so a row's position indexes what the caller reads back.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.presenter.AuthorPresenter;
import com.ixderen.read.noveltells.view.store.AuthorItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * An author's works; a tap asks the presenter to open the work at its position in getData().
 */
public class AuthorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AuthorInfoBean.BookList.List> list = new ArrayList<>();
    private final AuthorPresenter presenter;

    public AuthorAdapter(List<AuthorInfoBean.BookList.List> list, AuthorPresenter presenter) {
        // The presenter is set first; the clean addItems call then copies the given works, and a
        // null list starts the adapter empty.
        this.presenter = presenter;
        addItems(list, true);
    }

    /**
     * clean replaces the works, else they are appended.
     */
    public void addItems(List<AuthorInfoBean.BookList.List> works, boolean clean) {
        if (clean) {
            list.clear();
        }
        if (works != null) {
            list.addAll(works);
        }
        // Full refresh, since either mode can change every position.
        notifyDataSetChanged();
    }

    public List<AuthorInfoBean.BookList.List> getData() {
        // Live list, not a copy; any edit made through it needs a notify call after it.
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new AuthorItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AuthorItemView itemView = (AuthorItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
