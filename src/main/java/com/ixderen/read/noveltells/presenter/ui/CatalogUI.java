/*
 * Declares what the chapter catalog panel answers: its hosting activity, closing itself, whether
 * it shows book info, filling in catalog and chapter data, and showing the reader's purchase view.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The chapter catalog panel as CatalogPresenter drives it.
 */
public interface CatalogUI extends BaseUI {

    FragmentActivity getFragmentActivity();

    void hideDriectSelf();

    boolean isShowInfo();

    void setBookInfoData(BookChapterCatalog catalog);

    void setChapterInfoData(List<ChapterItem> catalogs, String chapterId, int position);

    void showReaderPurchase();
}
