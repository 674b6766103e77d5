/*
 * Declares what the search page answers: its lifecycle owner, adding to and deleting the keyword
 * history, ending the refresh, returning the recommended books and results it shows, and filling
 * in index data and search results.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The search page as SearchPresenter drives it.
 */
public interface SearchUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void addKeyWordToHistory(String keyWord, boolean saveHistoryKeyWord);

    void deleteAllHistory();

    void deleteHistoryItem(String showText);

    void finshReference();

    /**
     * The recommended books shown before a search; never null.
     */
    List<StroreBookcLable.Book> getRecBooks();

    /**
     * Returns the results currently shown, typed as a concrete ArrayList.
     */
    ArrayList<SearchItem> getSearchResultBooks();

    void setSearchIndexData(SerachItem serachItem);

    void setSearchResult(OptionItem optionItem);

    void showSearchUI(boolean isReference);
}
