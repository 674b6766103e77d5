/*
 * Wraps a list of CommentItemBean with its page numbers; an unset list stays null, so check it
 * before iterating.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/** A page of comments. */
public class CommentBean {

    private List<CommentItemBean> list;
    private int current_page;
    private int total_page;

    public List<CommentItemBean> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
