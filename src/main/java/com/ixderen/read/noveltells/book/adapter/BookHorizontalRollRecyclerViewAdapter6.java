package com.ixderen.read.noveltells.book.adapter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

/**
 * Store style 6 section: the books as tiles of a three-column grid.
 */
public class BookHorizontalRollRecyclerViewAdapter6 extends BookHorizontalRollRecyclerViewAdapter {

    public BookHorizontalRollRecyclerViewAdapter6(List<StroreBookcLable.Book> data) {
        super(data);
    }
}
