package com.ixderen.read.noveltells.bean;

/** The comment list reply: the requested page of comments (u_list) and its paging. */
public class CommentListBean {

    private CommentBean u_list;
    private int current_page;
    private int total_page;

    public CommentBean getU_list() {
        return u_list;
    }

    public boolean isContainUList() {
        return u_list != null && u_list.getList() != null && !u_list.getList().isEmpty();
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
