package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.InfoBookItem;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * One book's detail page as BookDetailPresenter drives it.
 */
public interface BookDetailUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setBookInfo(InfoBookItem infoBookItem);
}
