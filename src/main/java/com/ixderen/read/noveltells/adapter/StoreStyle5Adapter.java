/*
 * Provides the horizontal-row view and its binding; the holders and the list come from
 * BaseStoreStyleAdapter.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle5ItemView;

/**
 * Store section style 5: a horizontal row of books.
 */
public class StoreStyle5Adapter extends BaseStoreStyleAdapter<StoreStyle5ItemView> {

    public StoreStyle5Adapter(StroreBookcLable lable, StorePresenter presenter) {
        // The rows are the section's own list, one view per book.
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle5ItemView createItemView(Context context) {
        return new StoreStyle5ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle5ItemView itemView, StroreBookcLable.Book book, int position) {
        // The presenter is set again on each bind, ahead of bindData, so a reused view always gets
        // the current presenter with its book, position and section.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
