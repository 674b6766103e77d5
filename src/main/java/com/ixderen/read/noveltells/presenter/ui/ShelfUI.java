package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The bookshelf as ShelfPresenter drives it.
 */
public interface ShelfUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    /**
     * The books shown now, or null before the first referenceShelf.
     */
    List<BaseBook> getAllBooKData();

    /**
     * Shows list; isRefant replaces what is shown, otherwise list is added to it.
     */
    void referenceShelf(List<BaseBook> list, boolean isRefant);

    void referenceShelfMarks(ArrayList<BookMarkBean> list);

    void showEmptyView();

    void hideEmptyView();

    void isShowEditView();

    void setSelectItem(BaseBook baseBook);

    /**
     * from is 1 for the title's edit button and 2 for a long press on a book.
     */
    void setShelfEditMode(boolean isDelete, int from);

    void deleteSelectedItems();

    void deleteBooksSuccess();
}
