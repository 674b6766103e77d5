package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The new-user recommendation page as UserRecommendPresenter drives it.
 */
public interface UserRecommendUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setRecommendData(BookEndAuthorBean authorBean);
}
