/*
 * Callbacks for taps and long presses, each with its list position. Overloads take either a shelf
 * BaseBook or a ReadHistoryBook, and the argument's static type picks the overload.
 */
package com.ixderen.read.noveltells.lister;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;

/** Taps on shelf books and reading-history rows. */
public interface OnItemclickLister {

    void onItemClick(BaseBook book, int position);

    void onItemLongClick(BaseBook book, int position);

    void onItemClick(ReadHistory.ReadHistoryBook book, int position);

    void onItemLongClick(ReadHistory.ReadHistoryBook book, int position);
}
