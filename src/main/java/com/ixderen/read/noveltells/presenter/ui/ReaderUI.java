/*
 * Declares what the reader screen answers: the open book and the page loader it reads with, its
 * lifecycle owner, closing itself, its setting, menu, catalog and extra views, night mode, ad
 * background colors, a load status driven by a VIP flag, and the dialogs for recommended books and
 * bulk purchase.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The reader screen as ReaderPresenter drives it.
 */
public interface ReaderUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    BaseBook getBaseBook();

    PageLoader getPageLoader();

    void finshSelf();

    void hideReadSetting();

    void modifyAdBackColor(PageStyle pageStyle, boolean nightMode);

    void modifyNightMode();

    void referenceChapterLike();

    void setExtendViewStatus(boolean isShow);

    /**
     * isVip is the close-tip reply's is_vip.
     */
    void setLoadStatus(int isVip);

    void setRecommendBookDialog(List<BookFinishTipBean.BookItems> bookItems);

    void showBatchPurchaseDialog(BulkPurchaseBean bulkPurchaseBean);

    void showCatalogView();

    void showSetMenuView();
}
