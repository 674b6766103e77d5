package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle2Or3ItemView;

import java.util.List;

/**
 * Store section styles 2 and 3: a horizontal row of book tiles. Style 3 passes the books after
 * its header book, whose positions are then one lower than in the section.
 */
public class StoreStyle2Adapter extends BaseStoreStyleAdapter<StoreStyle2Or3ItemView> {

    public StoreStyle2Adapter(StroreBookcLable lable, StorePresenter presenter) {
        super(lable.list, lable, presenter);
    }

    public StoreStyle2Adapter(List<StroreBookcLable.Book> books, StroreBookcLable lable, StorePresenter presenter) {
        super(books, lable, presenter);
    }

    @Override
    protected StoreStyle2Or3ItemView createItemView(Context context) {
        return new StoreStyle2Or3ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle2Or3ItemView itemView, StroreBookcLable.Book book, int position) {
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
