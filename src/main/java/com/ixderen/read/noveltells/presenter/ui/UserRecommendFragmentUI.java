package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.InfoBookItem;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * One recommended book's page as UserRecommendPresenter drives it.
 */
public interface UserRecommendFragmentUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setBookInfoData(InfoBookItem infoBookItem);
}
