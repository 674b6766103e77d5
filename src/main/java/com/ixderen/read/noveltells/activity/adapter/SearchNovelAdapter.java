/*
 * Shows a copy of the recommended books. Each row is bound with its book, its position and the
 * shared search presenter. getDatas exposes that same copy, so a row's position indexes the list
 * the adapter draws from.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecBookView;

import java.util.ArrayList;

/**
 * Recommended books on the search page; a tap opens the book at its position in getDatas().
 */
public class SearchNovelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<SearchItem> list = new ArrayList<>();
    private final SearchPresenter presenter;

    public SearchNovelAdapter(ArrayList<SearchItem> list, SearchPresenter presenter) {
        if (list != null) {
            // Copied, so the caller's list is not shared; a null list leaves the adapter empty.
            this.list.addAll(list);
        }
        this.presenter = presenter;
    }

    public ArrayList<SearchItem> getDatas() {
        // Returns the live list, not a copy; any change made through it needs a notify call on
        // this adapter.
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new SearchRecBookView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecBookView itemView = (SearchRecBookView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
