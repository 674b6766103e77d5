package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.book.been.BaseBook;

/** A message to the shelf ("shelf_message_add_shelf" puts baseBook on it). */
public class ShelfMessage {

    public String message;
    public BaseBook baseBook;

    public ShelfMessage(String message, BaseBook baseBook) {
        this.message = message;
        this.baseBook = baseBook;
    }
}
