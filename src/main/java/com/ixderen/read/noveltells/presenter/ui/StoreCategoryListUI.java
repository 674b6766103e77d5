package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * A category page (tabs or one tab's book list) as StoreCategoryListPresenter drives it.
 */
public interface StoreCategoryListUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    /**
     * The books shown now, in list order.
     */
    List<StroreBookcLable.Book> getBooks();

    void finshReference();

    void setStoreCategoryListData(StoriescateBean bean);
}
