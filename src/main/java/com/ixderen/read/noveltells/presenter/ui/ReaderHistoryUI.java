/*
 * Declares what the reading history page answers: its lifecycle owner, ending the refresh, showing
 * history data, selecting one entry or all of them, and taking the entries a delete removed.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.ReadHistory;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The reading history page as ReaderHistoryPresenter drives it.
 */
public interface ReaderHistoryUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void deleteSuccess(List<ReadHistory.ReadHistoryBook> deleted);

    void finshRefersh();

    void setAllItemSelectStatus(boolean isSelectedAll);

    void setItemSelectStatus(ReadHistory.ReadHistoryBook item);

    void setReaderHistoryData(ReadHistory readHistory);
}
