package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

/** More store books ("guess you like") for the store's load-more. */
public class GuessLikeBean {

    private List<StroreBookcLable.Book> list;
    private int current_page;
    private int total_page;

    public List<StroreBookcLable.Book> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
