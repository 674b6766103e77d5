/*
 * Shows hot search words as rows and binds each one to the shared search presenter. The word list
 * is held as given, not copied, and nothing here changes it; a null list shows no rows.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecWordItemView;

import java.util.List;

/**
 * Hot search words as chips; a tap searches the word.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SerachItem.HotWord> hotWords;
    private final SearchPresenter presenter;

    public SearchHotAdapter(List<SerachItem.HotWord> hotWords, SearchPresenter presenter) {
        // Held by reference, so any change to the caller's list needs a refresh of this adapter.
        this.hotWords = hotWords;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new SearchRecWordItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecWordItemView itemView = (SearchRecWordItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(hotWords.get(position));
    }

    @Override
    public int getItemCount() {
        return hotWords == null ? 0 : hotWords.size();
    }
}
