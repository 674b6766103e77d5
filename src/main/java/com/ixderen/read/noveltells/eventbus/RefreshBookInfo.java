package com.ixderen.read.noveltells.eventbus;

/** The reader changed the book's shelf state; book pages refresh. */
public class RefreshBookInfo {

    public boolean refresh;

    public RefreshBookInfo(boolean refresh) {
        this.refresh = refresh;
    }
}
