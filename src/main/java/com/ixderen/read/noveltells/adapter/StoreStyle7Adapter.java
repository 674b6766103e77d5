/*
 * Supplies the category cell view and its binding for the base adapter. Each category arrives as a
 * section Book entry.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle7ItemView;

/**
 * Store section style 7: story categories in a horizontal row; a tap opens the category.
 */
public class StoreStyle7Adapter extends BaseStoreStyleAdapter<StoreStyle7ItemView> {

    public StoreStyle7Adapter(StroreBookcLable lable, StorePresenter presenter) {
        // Every entry of lable.list becomes one category cell.
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle7ItemView createItemView(Context context) {
        return new StoreStyle7ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle7ItemView itemView, StroreBookcLable.Book book, int position) {
        // The presenter is set before bindData on every bind, so a reused cell gets the current
        // presenter together with its entry, position and section.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
