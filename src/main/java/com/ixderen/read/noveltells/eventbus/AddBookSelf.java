package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.book.been.BaseBook;

/** Puts a book on the (old) shelf and moves it to the top. */
public class AddBookSelf {

    public BaseBook baseBook;
}
