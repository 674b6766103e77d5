/*
 * Holds the two remaining balances after a purchase and prints both in toString.
 */
package com.ixderen.read.noveltells.bean;

/** The /pay/google-notify reply: the user's balance after the purchase. */
public class GoodNotifyBean {

    private int gold_remain;
    private int silver_remain;

    public int getGold_remain() {
        return gold_remain;
    }

    public int getSilver_remain() {
        return silver_remain;
    }

    @Override
    public String toString() {
        // For example, 120 and 30 give "GoodNotifyBean{gold_remain=120, silver_remain=30}".
        return "GoodNotifyBean{gold_remain=" + gold_remain + ", silver_remain=" + silver_remain + "}";
    }
}
