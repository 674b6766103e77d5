package com.ixderen.read.noveltells.book.adapter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

/**
 * Store style 2 row: the section's books as horizontal tiles.
 */
public class BookHorizontalRollRecyclerViewAdapter2 extends BookHorizontalRollRecyclerViewAdapter {

    public BookHorizontalRollRecyclerViewAdapter2(List<StroreBookcLable.Book> data) {
        super(data);
    }
}
