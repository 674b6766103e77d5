/*
 * Provides the ranked-grid cell view and its binding, leaving the holders and the book list to
 * BaseStoreStyleAdapter.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle4ItemView;

/**
 * Store section style 4: ranked books in a horizontal three-row grid.
 */
public class StoreStyle4Adapter extends BaseStoreStyleAdapter<StoreStyle4ItemView> {

    public StoreStyle4Adapter(StroreBookcLable lable, StorePresenter presenter) {
        // Uses the section's full book list, so the grid has one cell per book.
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle4ItemView createItemView(Context context) {
        return new StoreStyle4ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle4ItemView itemView, StroreBookcLable.Book book, int position) {
        // The presenter is set on every bind, before the book, position and section are passed in,
        // so recycled cells never keep stale data.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
