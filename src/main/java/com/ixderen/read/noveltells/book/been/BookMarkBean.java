package com.ixderen.read.noveltells.book.been;

/** Shelf badge of one book (the /book/mark reply is keyed by book_id). */
public class BookMarkBean {

    /** Not in the reply body: set from the reply's key, so a list of badges names its books. */
    private String book_id;
    private String flag;
    /** 1, 2 and 3 pick the badge style; other values show none. */
    private int flag_type;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getFlag() {
        return flag;
    }

    public int getFlag_type() {
        return flag_type;
    }
}
