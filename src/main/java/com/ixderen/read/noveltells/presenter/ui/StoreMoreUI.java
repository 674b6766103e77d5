package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * A recommendation list ("more") as StoreMorePresenter drives it.
 */
public interface StoreMoreUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    /**
     * The books shown now, in list order.
     */
    List<StroreBookcLable.Book> getBooks();

    void finshReference();

    void setStoreData(StroreBookcLable lable);
}
