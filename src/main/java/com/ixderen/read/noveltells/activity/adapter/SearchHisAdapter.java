/*
 * Keeps its own copy of the history keywords in display order, with index 0 at the top. It updates
 * that copy with fine-grained notifications, so rows animate when they are inserted, moved or
 * removed. Each row is bound to the current presenter, and setPresenter can swap it later.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecHistoryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history keywords, latest first.
 */
public class SearchHisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> keyWords = new ArrayList<>();
    private SearchPresenter presenter;

    public SearchHisAdapter(List<String> keyWords, SearchPresenter presenter) {
        if (keyWords != null) {
            // Copied, so later changes to the caller's list don't reach the adapter; a null list
            // starts it empty.
            this.keyWords.addAll(keyWords);
        }
        this.presenter = presenter;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
        // Full refresh, so rows already on screen are rebound with the new presenter.
        notifyDataSetChanged();
    }

    public void addItem(String keyWord) {
        keyWords.add(0, keyWord);
        notifyItemInserted(0);
    }

    /**
     * Moves a keyword searched again to the top.
     */
    public void adjustKeyPosition(String keyWord) {
        // indexOf matches by equals and finds only the first copy. Example: history [a, b, c] with
        // keyword c gives index 2, the list becomes [c, a, b], and a move from 2 to 0 is posted.
        // Index 0 means the keyword is already on top, so nothing changes.
        int index = keyWords.indexOf(keyWord);
        if (index < 0) {
            addItem(keyWord);
        } else if (index > 0) {
            keyWords.remove(index);
            keyWords.add(0, keyWord);
            notifyItemMoved(index, 0);
            // A move notification alone does not rebind the row, so the moved row is also marked
            // changed at its new position.
            notifyItemChanged(0);
        }
    }

    public void deleteHistoryItem(String keyWord) {
        // Only the first equal keyword is removed; an absent keyword is ignored.
        int index = keyWords.indexOf(keyWord);
        if (index >= 0) {
            keyWords.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clearAll() {
        keyWords.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new SearchRecHistoryItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecHistoryItemView itemView = (SearchRecHistoryItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(keyWords.get(position));
    }

    @Override
    public int getItemCount() {
        return keyWords.size();
    }
}
