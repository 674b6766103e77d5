/*
 * Declares what the mine tab answers: its lifecycle owner, which scopes requests, and receiving
 * the user's info and read point data.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The "mine" tab as MinePresenter drives it.
 */
public interface MineUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setReadPointBean(ReadPointBean bean);

    void setUserInfo(UserInfoItem item);
}
