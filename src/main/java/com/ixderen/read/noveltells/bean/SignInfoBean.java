package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The daily check-in state: sign_status 1 = checked in today; ad_play_status 0 = bonus ad not
 * watched, 1 = watched (ad_reward_status "0" = its bonus not claimed yet); coupons is today's
 * bonus; sign_days the run of days checked in.
 */
public class SignInfoBean {

    private int sign_status;
    private int ad_play_status;
    private String ad_reward_status;
    private String coupons;
    private int sign_days;
    private List<SignDay> sign_day;

    public int getSign_status() {
        return sign_status;
    }

    public int getAd_play_status() {
        return ad_play_status;
    }

    public String getAd_reward_status() {
        return ad_reward_status;
    }

    public String getCoupons() {
        return coupons;
    }

    public int getSign_days() {
        return sign_days;
    }

    public List<SignDay> getSign_day() {
        return sign_day;
    }

    /** A day of the week's check-in row: is_sign 0 not yet, 1 done, 2 can check in now. */
    public static class SignDay {
        private int day;
        private String coupons;
        private int is_sign;

        public int getDay() {
            return day;
        }

        public String getCoupons() {
            return coupons;
        }

        public int getIs_sign() {
            return is_sign;
        }
    }
}
