/*
 * Declares the calls an author page answers: its lifecycle owner, ending the refresh, showing
 * author data and opening a book by its list position.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The author page as AuthorPresenter drives it.
 */
public interface AuthorUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefersh();

    void setAuthorData(AuthorInfoBean authorInfoBean);

    void skipToInfoOrReaderPage(int position);
}
