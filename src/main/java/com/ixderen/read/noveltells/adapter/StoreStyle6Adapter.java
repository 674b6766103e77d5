/*
 * Provides the grid cell view and its binding, leaving the holders and the list handling to
 * BaseStoreStyleAdapter.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle6ItemView;

/**
 * Store section style 6: a three-column grid of books.
 */
public class StoreStyle6Adapter extends BaseStoreStyleAdapter<StoreStyle6ItemView> {

    public StoreStyle6Adapter(StroreBookcLable lable, StorePresenter presenter) {
        // Gives every book of lable.list one grid cell.
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle6ItemView createItemView(Context context) {
        return new StoreStyle6ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle6ItemView itemView, StroreBookcLable.Book book, int position) {
        // Each bind sets the presenter first and then passes the book, its position and the
        // section, so recycled cells are fully refreshed.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
