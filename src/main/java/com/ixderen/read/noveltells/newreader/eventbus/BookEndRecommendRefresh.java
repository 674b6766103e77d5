package com.ixderen.read.noveltells.newreader.eventbus;

/** Sent when a book opens in the reader: isFinish closes the end-of-book page. */
public class BookEndRecommendRefresh {

    public boolean isFinish;
    public boolean isRefresh;

    public BookEndRecommendRefresh(boolean isFinish, boolean isRefresh) {
        this.isFinish = isFinish;
        this.isRefresh = isRefresh;
    }
}
