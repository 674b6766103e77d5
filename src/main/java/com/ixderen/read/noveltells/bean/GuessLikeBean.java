package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

/** More store books ("guess you like") for the store's load-more. */
public class GuessLikeBean {

    private List<StroreBookcLable.Book> list;

    public List<StroreBookcLable.Book> getList() {
        return list;
    }
}
