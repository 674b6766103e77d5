package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.FansListBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The fans ranking page as FansPresenter drives it.
 */
public interface FansUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefersh();

    void setFansListData(FansListBean fansListBean);

    /**
     * giftData is the gift list reply as JSON text.
     */
    void showGiftDialog(String giftData);
}
