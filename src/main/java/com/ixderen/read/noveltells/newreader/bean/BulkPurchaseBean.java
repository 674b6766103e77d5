/*
 * Read-only holder for the price-count reply: PriceData holds one bulk offer and UserRemain holds
 * the balance. All fields are private and have getters only. Nothing in this class fills or checks
 * them.
 */
package com.ixderen.read.noveltells.newreader.bean;

import java.util.List;

/** The /chapter/price-count reply: the bulk offers (num chapters for discount_price) and the user's balance. */
public class BulkPurchaseBean {

    private List<PriceData> priceData;
    private UserRemain user_remain;

    public List<PriceData> getPriceData() {
        return priceData;
    }

    public UserRemain getUser_remain() {
        return user_remain;
    }

    public static class PriceData {
        /**
         * The count is kept as text, not as a number, so parse it before doing any arithmetic with
         * it.
         */
        private String num;
        private int discount_price;

        public String getNum() {
            return num;
        }

        public int getDiscount_price() {
            return discount_price;
        }
    }

    /** gold = coins, silver = coupons. */
    public static class UserRemain {
        private int gold_remain;
        private int silver_remain;

        public int getGold_remain() {
            return gold_remain;
        }

        public int getSilver_remain() {
            return silver_remain;
        }
    }
}
