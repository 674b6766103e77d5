/*
 * Holds its own copy of a book list and draws it as book rows, or as a single empty-view row while
 * the empty flag is set, whatever the list holds. The public constructor used sets one of the two
 * presenters; the other stays null, and both are handed to each row. addItems and setEmpty drive
 * this state and refresh the whole list.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.ixderen.read.noveltells.view.store.StoreMoreItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Books of a store section or category, one row each; a tap asks whichever presenter was given to
 * open the book at its position. In the empty state a single empty-view row shows instead.
 */
public class StoreMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_BOOK = 2;

    private final List<StroreBookcLable.Book> list = new ArrayList<>();
    /**
     * 1 shows the rank badge on each row.
     */
    private final int style;
    private StoreMorePresenter presenter;
    private StoreCategoryListPresenter listPresenter;
    /**
     * When true, the adapter shows exactly one row and it is the empty view, even if books remain
     * in the list.
     */
    private boolean isEmpty;

    public StoreMoreAdapter(List<StroreBookcLable.Book> list, int style, StoreMorePresenter presenter) {
        this(list, style);
        // listPresenter stays null on this path.
        this.presenter = presenter;
    }

    public StoreMoreAdapter(List<StroreBookcLable.Book> list, int style, StoreCategoryListPresenter listPresenter) {
        this(list, style);
        // presenter stays null on this path.
        this.listPresenter = listPresenter;
    }

    private StoreMoreAdapter(List<StroreBookcLable.Book> list, int style) {
        if (list != null) {
            this.list.addAll(list);
        }
        this.style = style;
    }

    /**
     * clean replaces the books, else they are appended. Books end the empty state.
     */
    public void addItems(List<StroreBookcLable.Book> books, boolean clean) {
        if (clean) {
            list.clear();
        }
        if (books != null) {
            list.addAll(books);
        }
        // Cleared even when books is null or empty, so addItems(null, true) shows zero rows, not
        // the empty view.
        isEmpty = false;
        notifyDataSetChanged();
    }

    public List<StroreBookcLable.Book> getDatas() {
        // Live list, not a copy; edits made through it need a notify call.
        return list;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the flag, never on the position; in the empty state position 0
        // is the only row.
        return isEmpty ? TYPE_EMPTY : TYPE_BOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == TYPE_EMPTY ? new LayoutEmptyView(parent.getContext(), "No books yet", false) : new StoreMoreItemView(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty view takes no data, so binding it does nothing.
        if (holder.itemView instanceof StoreMoreItemView) {
            StoreMoreItemView itemView = (StoreMoreItemView) holder.itemView;
            itemView.setPresenter(presenter);
            itemView.setListPresenter(listPresenter);
            itemView.bindData(list.get(position), position, style);
        }
    }

    @Override
    public int getItemCount() {
        return isEmpty ? 1 : list.size();
    }
}
