package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.CallbackManager;
import com.ixderen.read.noveltells.bean.UserInfoItem;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The login and account pages as UserInfoPresenter drives them.
 */
public interface UserInfoUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    CallbackManager getCallbackManager();

    /**
     * Called when the account is already bound elsewhere: errorCode is the reply code, then the
     * nickname and the old nickname from the reply.
     */
    void bindOperData(String errorCode, String nickname, String oldNickname);

    void finishSelf();

    void setUserInfo(UserInfoItem item);

    void setUserPhoto(String path);
}
