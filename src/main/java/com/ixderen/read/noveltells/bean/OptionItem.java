/*
 * Wraps the SearchItem list with current_page and total_page; getters only, and an unset list
 * stays null.
 */
package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/** A page of search results. */
public class OptionItem {

    private ArrayList<SearchItem> list;
    private int current_page;
    private int total_page;

    public ArrayList<SearchItem> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
