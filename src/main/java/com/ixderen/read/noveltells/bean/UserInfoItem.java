/*
 * The user's profile as the server sends it. Fields are private and have only getters, so they
 * hold only what is filled in from a reply. Fields missing from a reply keep Java defaults: null
 * for objects and 0 for numbers. Subscribe holds the subscription state and BindListBean one
 * bindable login.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/** The user's profile (/user/center, /user/info, login replies); gold = coins, silver = coupons. */
public class UserInfoItem {

    private String uid;
    private String nickname;
    private String old_nickname;
    private String avatar;
    private String user_token;
    private String user_level;
    /**
     * Balances are ints here, while TaskCenterBean.UserInfo carries gold_remain and silver_remain
     * as strings.
     */
    private int goldRemain;
    private int silverRemain;
    private int userGuide2userCenter;
    /**
     * Null when the reply carries no subscribe object, so check it before reading its fields.
     */
    private Subscribe subscribe;
    /**
     * Null, not empty, when the reply has no bind_list.
     */
    private List<BindListBean> bind_list;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOld_nickname() {
        return old_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getUser_level() {
        return user_level;
    }

    public int getGoldRemain() {
        return goldRemain;
    }

    public int getSilverRemain() {
        return silverRemain;
    }

    public int getUserGuide2userCenter() {
        return userGuide2userCenter;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public List<BindListBean> getBind_list() {
        return bind_list;
    }

    /** The user's subscription (is_show 0 = subscribed, end_time its expiry). */
    public static class Subscribe {
        private int is_show;
        private String end_time;
        private int user_vip;

        public int getIs_show() {
            return is_show;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getUser_vip() {
            return user_vip;
        }
    }

    /** A login the account can be bound to (status 1 = bound); action names it. */
    public static class BindListBean {
        private String label;
        private int status;
        private String action;

        public String getLabel() {
            return label;
        }

        public int getStatus() {
            return status;
        }

        public String getAction() {
            return action;
        }
    }
}
