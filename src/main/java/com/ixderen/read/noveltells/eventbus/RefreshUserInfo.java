package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.bean.UserInfoItem;

/** Hands new user info to the user info page. */
public class RefreshUserInfo {

    public UserInfoItem UserInfo;
}
