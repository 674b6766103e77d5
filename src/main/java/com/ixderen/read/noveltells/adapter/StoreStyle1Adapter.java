/*
 * Supplies the row view and its binding for a store section, while BaseStoreStyleAdapter handles
 * the holders and the book list.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle1ItemView;

/**
 * Store section style 1: a vertical list of book rows.
 */
public class StoreStyle1Adapter extends BaseStoreStyleAdapter<StoreStyle1ItemView> {

    public StoreStyle1Adapter(StroreBookcLable lable, StorePresenter presenter) {
        // Passes lable.list, so there is one row for each book in the section.
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle1ItemView createItemView(Context context) {
        return new StoreStyle1ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle1ItemView itemView, StroreBookcLable.Book book, int position) {
        // The presenter is set on each bind, before bindData. A recycled view therefore carries
        // the current presenter together with the book, its position and the section.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
