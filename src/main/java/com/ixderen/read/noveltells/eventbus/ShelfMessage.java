package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.book.been.BaseBook;

/**
 * A message to the shelf ("shelf_message_add_shelf" puts baseBook on it). It is an AddBookSelf,
 * so the old shelf (NovelFragmentNew) takes the book the reader opens as well.
 */
public class ShelfMessage extends AddBookSelf {

    public String message;

    public ShelfMessage(String message, BaseBook baseBook) {
        this.message = message;
        this.baseBook = baseBook;
    }
}
