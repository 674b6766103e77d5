/*
 * Drives a book's chapter catalog through a CatalogUI view. loadChapters stores the book and the
 * current chapter, and replaces a chapter ID of "0" with the reading progress saved in the local
 * LitePal database. It then asks ChapterManager for the chapter list and hands the book info and
 * chapters back to the UI. chapterClick decides for each tapped chapter whether to open it,
 * download it first or show the purchase dialog, based on catalogUI.isShowInfo() and the app theme
 * value. chapterClick and skipToBookInfoPage use mBaseBook, which only loadChapters assigns, so
 * loadChapters has to run first.
 */
package com.ixderen.read.noveltells.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.PurchaseDialogManager;
import com.ixderen.read.noveltells.presenter.ui.CatalogUI;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.utils.AppThemesUtils;

import org.litepal.LitePal;

public class CatalogPresenter
{
    private CatalogUI catalogUI;
    /**
     * Book last passed to loadChapters, and the book that openBook and the purchase dialog
     * receive.
     */
    private BaseBook mBaseBook;
    /**
     * Chapter marked in the list. The catalog callbacks read this and currentChapterOrder when
     * they fire, so if loadChapters is called again before the first reply arrives, both replies
     * use the newer values.
     */
    private String currentChapterID;
    private int currentChapterOrder;

    public CatalogPresenter(CatalogUI catalogUI)
    {
        this.catalogUI = catalogUI;
    }

    public void chapterClick(ChapterItem mChapterItem)
    {
        // The UI is hidden before any branch runs, so it goes away even when the chapter lookup
        // below finds nothing and the method returns.
        catalogUI.hideDriectSelf();
        boolean isShowInfo = catalogUI.isShowInfo();
        if(isShowInfo)
        {
            // With app theme value 4 no download is tried, and the purchase dialog opens straight
            // away for the chapter ChapterManager holds under the tapped ID.
            if(AppThemesUtils.getInstance().getAppTheme() == 4)
            {
                ChapterItem targetChapter = ChapterManager.getInstance().getChapter(mChapterItem.getChapter_id());
                // An ID that ChapterManager does not know ends the click silently.
                if(targetChapter == null) return;
                FragmentActivity fragmentActivity = catalogUI.getFragmentActivity();
                if(fragmentActivity != null)
                {
                    PurchaseDialogManager.getInstance().showPurchaseDialog(
                            fragmentActivity, fragmentActivity.getSupportFragmentManager(),
                            true, mBaseBook, targetChapter.getChapter_id(), new PurchaseDialogManager.PurchaseDialogManagerListener()
                            {
                                @Override
                                public void purchaseDislogIsShowed(boolean isShowtoLogin)
                                {
                                    catalogUI.showReaderPurchase();
                                }
                            });
                }
            }
            else
            {
                ChapterItem targetChapter = ChapterManager.getInstance().getChapter(mChapterItem.getChapter_id());
                if(targetChapter == null) return;
                // Tries to fetch the chapter first. Success opens the book at that chapter, and
                // failure falls back to the same purchase dialog as the theme 4 branch.
                ChapterManager.getInstance().notfindChapter(true, false, 0, targetChapter, new ChapterManager.ChapterDownload()
                {
                    @Override
                    public void finish(boolean isSuccess)
                    {
                        if(isSuccess)
                        {
                            ChapterManager.getInstance().openBook(mBaseBook, targetChapter.getChapter_id());
                        }
                        else
                        {
                            FragmentActivity fragmentActivity = catalogUI.getFragmentActivity();
                            if(fragmentActivity != null)
                            {
                                PurchaseDialogManager.getInstance().showPurchaseDialog(
                                        fragmentActivity, fragmentActivity.getSupportFragmentManager(),
                                        true, mBaseBook, targetChapter.getChapter_id(),
                                        new PurchaseDialogManager.PurchaseDialogManagerListener()
                                        {
                                            @Override
                                            public void purchaseDislogIsShowed(boolean isShowtoLogin)
                                            {
                                                catalogUI.showReaderPurchase();
                                            }
                                        });
                            }
                        }
                    }
                });
            }
        }
        else
        {
            // When isShowInfo() is false, the tapped item's own ID goes to the dialog without a
            // ChapterManager lookup. No listener is attached, so showReaderPurchase is not called
            // on this path.
            FragmentActivity fragmentActivity = catalogUI.getFragmentActivity();
            if(fragmentActivity != null)
            {
                PurchaseDialogManager.getInstance().showPurchaseDialog(
                        fragmentActivity, fragmentActivity.getSupportFragmentManager(),
                        true, mBaseBook, mChapterItem.getChapter_id(), null);
            }
        }
    }


    public void loadChapters(BaseBook baseBook, String chapterID, int displayOrder)
    {
        mBaseBook = baseBook;
        currentChapterID = chapterID;
        currentChapterOrder = displayOrder;
        // This dialog is closed only inside the list callbacks below, which also close it when the
        // catalog is null.
        catalogUI.showLoaddingDialog("");
        // Any exception here, including a null chapterID reaching equals, is swallowed. The fields
        // keep the values passed in, and the list request still runs.
        try
        {
            // Looks up the locally saved copy of this book by book_id. The null check below covers
            // a book with no saved row.
            BaseBook nowBook = LitePal.where("book_id = ?", baseBook.getBook_id()).findFirst(BaseBook.class);
            // 章节 ID 为 "0" 时改用本地保存的阅读进度
            if(currentChapterID.equals("0"))
            {
                // Without a saved row the ID stays "0" and the passed order is kept, yet both are
                // still written back onto baseBook.
                if(nowBook != null)
                {
                    currentChapterOrder = nowBook.getCurrent_chapter_displayOrder();
                    currentChapterID = nowBook.getCurrent_chapter_id();
                }
                // Writes the resolved progress onto the caller's baseBook, which is the same
                // object as mBaseBook, so later calls on it see the real chapter.
                baseBook.setCurrent_chapter_displayOrder(currentChapterOrder);
                baseBook.setCurrent_chapter_id(currentChapterID);
            }
        }
        catch (Exception e)
        {

        }

        // With isShowInfo() true, the list is requested with false as the first argument and gaps
        // in the catalog header are filled from baseBook. Otherwise true is passed and the catalog
        // goes to the UI as received.
        if(catalogUI.isShowInfo())
        {
            ChapterManager.getInstance().loadChapterList(false, baseBook.getBook_id(), new GetBookChapterListCallBack()
            {
                @Override
                public void getBookChapterList(BookChapterCatalog catalog)
                {
                    catalogUI.hideLoaddingDialog();
                    if(catalog == null)
                    {
                        return;
                    }

                    if(TextUtils.isEmpty(catalog.cover))
                    {
                        catalog.cover = baseBook.getCover();
                    }

                    if(TextUtils.isEmpty(catalog.name))
                    {
                        catalog.name = baseBook.getName();
                    }

                    // Example: a catalog that reports chapter_count 0 or -1 takes
                    // baseBook.getTotal_Chapter() instead, giving 120 if the stored book lists 120
                    // chapters.
                    if(catalog.chapter_count <= 0)
                    {
                        catalog.chapter_count = baseBook.getTotal_Chapter();
                    }

                    catalogUI.setBookInfoData(catalog);
                    if(catalog.chapter_list == null)
                    {
                        // A catalog without chapter_list still updates the book info. The toast
                        // then shows chapterupdateing when the device is online and net_error when
                        // it is not.
                        catalogUI.showToastMsg(InternetUtils.internet(catalogUI.getActivityContext())? R.string.chapterupdateing : R.string.net_error);
                    }
                    else
                    {
                        catalogUI.setChapterInfoData(catalog.chapter_list, currentChapterID, currentChapterOrder);
                    }
                }
            });
        }
        else
        {
            ChapterManager.getInstance().loadChapterList(true, baseBook.getBook_id(), new GetBookChapterListCallBack()
            {
                @Override
                public void getBookChapterList(BookChapterCatalog catalog)
                {
                    catalogUI.hideLoaddingDialog();
                    if(catalog == null)
                    {
                        return;
                    }

                    catalogUI.setBookInfoData(catalog);
                    if(catalog.chapter_list == null)
                    {
                        catalogUI.showToastMsg(InternetUtils.internet(catalogUI.getActivityContext())? R.string.chapterupdateing : R.string.net_error);
                    }
                    else
                    {
                        catalogUI.setChapterInfoData(catalog.chapter_list, currentChapterID, currentChapterOrder);
                    }
                }
            });
        }
    }

    public void skipToBookInfoPage()
    {
        catalogUI.hideDriectSelf();
        // Copies only the id, cover, name, author, flag type and flag from mBaseBook into the
        // store model that BookInfoActivity receives.
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(mBaseBook.getBook_id());
        book.setCover(mBaseBook.getCover());
        book.setName(mBaseBook.getName());
        book.setAuthor(mBaseBook.getAuthor());
        book.setFlag_type(mBaseBook.getFlag_type());
        book.setFlag(mBaseBook.getFlag());

        ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
        list.add(book);

        Intent intent = new Intent(catalogUI.getActivityContext(), BookInfoActivity.class);
        // Position 0 points at the only entry in the list passed as "bean".
        intent.putExtra("position", 0);
        intent.putExtra("bean", list);
        catalogUI.getActivity().startActivity(intent);
    }
}
