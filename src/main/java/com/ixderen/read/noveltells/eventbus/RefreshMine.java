package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.bean.UserInfoItem;

/** Refreshes the "mine" tab; UserInfo is the new user info when the sender has it, else null. */
public class RefreshMine {

    public UserInfoItem UserInfo;

    public RefreshMine(UserInfoItem userInfo) {
        UserInfo = userInfo;
    }
}
