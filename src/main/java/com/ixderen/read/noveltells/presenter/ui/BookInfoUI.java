package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.ArrayList;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The book info pager (and the chapter-end page) as BookInfoPresenter and BookEndPresenter drive it.
 */
public interface BookInfoUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setBookDatas(ArrayList<StroreBookcLable.Book> books, int position);

    void setSpecialBooks(BookEndAuthorBean bean);

    void showCatalogView(BaseBook baseBook, String title, int bookID);

    void showCopyRightDialog();

    /**
     * giftData is the gift list reply as JSON text.
     */
    void showGiftDialog(String giftData);
}
