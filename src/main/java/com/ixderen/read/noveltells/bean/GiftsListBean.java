package com.ixderen.read.noveltells.bean;

import java.util.List;

/** The /fans/gift reply: the gifts on offer, the book's fans and the user's coins. */
public class GiftsListBean {

    private List<Gift> gift;
    private FansBean fans;
    private int coins;

    public List<Gift> getGift() {
        return gift;
    }

    public FansBean getFans() {
        return fans;
    }

    public int getCoins() {
        return coins;
    }

    public static class Gift {
        private int id;
        private int coins;

        public int getId() {
            return id;
        }

        public int getCoins() {
            return coins;
        }
    }
}
