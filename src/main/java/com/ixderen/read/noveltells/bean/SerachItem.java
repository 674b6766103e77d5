package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/** The search page's start data: hot search words and recommended books. */
public class SerachItem {

    private ArrayList<HotWord> hot_word;
    private ArrayList<SearchItem> list;

    public ArrayList<HotWord> getHot_word() {
        return hot_word;
    }

    public ArrayList<SearchItem> getList() {
        return list;
    }

    /** A hot search word; hotsign 1 marks it as hot. */
    public static class HotWord {
        private String id;
        private String keyword;
        private int hotsign;

        public String getId() {
            return id;
        }

        public String getKeyword() {
            return keyword;
        }

        public int getHotsign() {
            return hotsign;
        }
    }
}
