package com.ixderen.read.noveltells.bean;

/** A login reply: the user's profile with the session token (user_token) and uid. */
public class LoginInfo extends UserInfoItem {
}
