package com.ixderen.read.noveltells.bean;

/** The /user/sign reply: coupons won and whether it was the first check-in. */
public class CheckInSuccess {

    public String coupons;
    private boolean first_Sign;

    public boolean isFirst_Sign() {
        return first_Sign;
    }
}
