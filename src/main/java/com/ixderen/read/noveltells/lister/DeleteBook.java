package com.ixderen.read.noveltells.lister;

/** Result of deleting the selected books (shelf or reading history). */
public interface DeleteBook {

    void success();

    void fail();
}
