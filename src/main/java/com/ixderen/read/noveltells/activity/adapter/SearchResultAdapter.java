/*
 * Lists search results, optionally preceded by one header cell that shows hot words. When hasEmpty
 * is set, position 0 is the header and every result sits one position later. getItemCount,
 * getItemViewType, onBindViewHolder and the range insert in addItems all account for that shift.
 * The presenter, and for the header the checkMode, are handed to the cell views at each bind.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchEmptyView;
import com.ixderen.read.noveltells.view.store.SearchItemView;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    /**
     * Holds the list size before the latest addItems append and serves as the start of the
     * inserted range.
     */
    private int lastDataPosition = 0;
    private ArrayList<SearchItem> list;
    protected boolean checkMode = true;
    private boolean hasEmpty;
    private SearchPresenter presenter;
    private ArrayList<SerachItem.HotWord> hotWords;

    public SearchResultAdapter(ArrayList<SearchItem> list, SearchPresenter presenter) {
        // The constructor and addHotWords copy the given items into lists owned by this adapter,
        // so later changes to the callers' lists do not show here.
        this.list = new ArrayList<>();
        this.hotWords = new ArrayList<>();
        this.list.clear();
        this.list.addAll(list);
        this.presenter = presenter;
    }

    public void addHotWords(ArrayList<SerachItem.HotWord> hotWords) {
        // No notify call is made here; the header shows the new words when it is next bound.
        this.hotWords.clear();
        this.hotWords.addAll(hotWords);
    }

    public void addItems(ArrayList<SearchItem> list, boolean clean, boolean notifyDataChange) {
        if (clean) {
            this.list.clear();
        }
        // With 10 results and the header on, adding 5 records 10 and reports positions 11 to 15 as
        // inserted.
        lastDataPosition = this.list.size();
        this.list.addAll(list);
        // A clean, or an explicit request, triggers a full refresh instead of a range insert.
        if (notifyDataChange || clean) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(lastDataPosition + (hasEmpty ? 1 : 0), list.size());
        }
    }

    public void clearContent() {
        // An already empty list returns without notifying.
        if (list.size() <= 0) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes the caller makes affect what is shown.
     */
    public ArrayList<SearchItem> getDatas() {
        return list;
    }

    @Override
    public int getItemCount() {
        if (hasEmpty) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmpty && position == 0) {
            return VIEW_TYPE_TOP;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * Changes the item count and the position shift; this method makes no notify call.
     */
    public void setHasEmpty(boolean hasEmpty) {
        this.hasEmpty = hasEmpty;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TOP) {
            holder.bindEmptyData(hotWords);
            return;
        }
        // Turns the adapter position into an index into list by skipping the header cell.
        if (hasEmpty) {
            position -= 1;
        }
        // Positions past the end of the list, and null entries, are left unbound.
        if (position < list.size()) {
            SearchItem data = list.get(position);
            if (data != null) {
                holder.bindData(data, position);
            }
        }
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewGroup view;
        if (viewType == VIEW_TYPE_TOP) {
            view = new SearchEmptyView(parent.getContext());
        } else {
            view = new SearchItemView(parent.getContext());
        }
        return new SearchResultViewHolder(view);
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private SearchItemView itemView;
        private SearchEmptyView emptyView;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each holder keeps only the view type it was built with and leaves the other field
            // null, so the bind method for the other type does nothing.
            if (itemView != null) {
                if (itemView instanceof SearchItemView) {
                    this.itemView = (SearchItemView) itemView;
                } else if (itemView instanceof SearchEmptyView) {
                    emptyView = (SearchEmptyView) itemView;
                }
            }
        }

        public void bindData(SearchItem data, int position) {
            if (itemView != null) {
                itemView.setPresenter(presenter);
                itemView.bindData(data, position);
            }
        }

        public void bindEmptyData(ArrayList<SerachItem.HotWord> hotWords) {
            if (emptyView != null) {
                emptyView.setCheckMode(checkMode);
                emptyView.setPresenter(presenter);
                emptyView.bindData(hotWords);
            }
        }
    }
}
