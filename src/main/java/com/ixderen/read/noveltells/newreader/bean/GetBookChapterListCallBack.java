package com.ixderen.read.noveltells.newreader.bean;

/** Receives a loaded catalog, or null when it could not be loaded. */
public interface GetBookChapterListCallBack {

    void getBookChapterList(BookChapterCatalog catalog);
}
