/*
 * Holds one shared manager for the open book, its chapter catalog in memory and the current
 * chapter, and drives opening a book in the reader. Opening reads the saved chapter id from the
 * LitePal database and loads the catalog: the local rows come first, then a network refresh links
 * the chapters and rewrites the stored rows. It then finds the target chapter in mChapterList,
 * fetches the chapter text over HTTP when no local file exists, and starts ReadActivity. Results
 * come back through callback interfaces, so the catalog or text may not be ready when a method
 * returns. Like and comment counts are patched on the in-memory items, and some of those writes
 * also go to the database.
 */
package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.eventbus.BookEndRecommendRefresh;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class ChapterManager {

    /**
     * Receives the parsed chapter content, or null when no request could be made, the request
     * failed, or the response had empty content.
     */
    public interface GetChapter_text {
        void getChapter_text(ChapterContent chapterContent);
    }

    /**
     * Called by getChapter with the item found for each lookup against a non-empty list, including
     * null for an unknown id.
     */
    public interface GetChapterInterface {
        void getChapterOver(ChapterItem chapterItem);
    }

    public static final long AgainTime = 1;
    public static final String Pre_Not_Exit_Id = "-1";
    /**
     * Set by httpCatgory as the next id of the last catalog entry.
     */
    public static final String Next_Not_Exit_Id = "-2";
    /**
     * httpCatgory appends this to the book id to form the previous id of the first chapter;
     * notfindChapter skips fetching text for an item whose id equals book id plus "-5".
     */
    public static final String First_Page_Chapter_ID = "-5";
    /**
     * Created on the first getInstance call and reused after that, so all callers share the book,
     * catalog and current chapter held here.
     */
    public static ChapterManager manager;
    public BaseBook mBaseBook = null;
    /**
     * True while a catalog request is in flight; cleared 200 ms after a response, or at once on an
     * error.
     */
    public boolean isChapterUpdating = false;
    /**
     * Catalog that getChapter searches. loadChapterList refills it with clear and addAll, so the
     * list object itself is kept.
     */
    public List<ChapterItem> mChapterList = new ArrayList<>();
    public ChapterItem mCurrentChapter;
    /**
     * Set true when getChapter starts and false when a lookup against a non-empty list ends; it
     * stays true when the list is empty.
     */
    public boolean IsGetChapter;
    private GetChapterInterface getChapterInterface;

    /**
     * Lazy creation with no locking.
     */
    public static ChapterManager getInstance() {
        if (manager == null) {
            manager = new ChapterManager();
        }
        return manager;
    }

    /**
     * 跳转到阅读界面
     */
    final boolean jumpToReadActivity() {
        // May be null, in which case the events are still posted but no screen is started.
        Activity activity = AppManager.getCurrentActivity();
        BookEndRecommendRefresh bookEndRecommendRefresh = new BookEndRecommendRefresh(true, false);
        EventBus.getDefault().post(bookEndRecommendRefresh);
        final ReaderMessgae readerMessgae = new ReaderMessgae("reader_message_book_end_recommend_refresh", true);
        EventBusUtils.getInstanse().postEvent(readerMessgae);
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread.
        // The add-to-shelf message reads mBaseBook when it fires 500 ms later, not when it is
        // posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtils.getInstanse().postEvent(new ShelfMessage("shelf_message_add_shelf", mBaseBook));
            }
        }, 500);

        if (null != activity) {
            activity.startActivity(new Intent(activity, ReadActivity.class));
        }

        // Returns true whether or not an activity was started.
        return true;
    }

    /**
     * Drops the cached text of every preview chapter (is_preview "1") so it must be fetched again.
     * Each item needs a non-null is_preview value.
     */
    public void clearPriviewChapters() {
        for (ChapterItem tempChapter : mChapterList) {
            if (tempChapter.getIs_preview().equals("1")) {
                tempChapter.chapter_text = null;
            }
        }

    }

    /**
     * An id that is null or "0" selects the first catalog entry; after httpCatgory that is the
     * entry it inserts at index 0. An empty list returns null without telling the listener.
     */
    public ChapterItem getChapter(String id) {
        IsGetChapter = true;
        if (mChapterList != null && mChapterList.size() > 0 && id != null && !id.equals("0")) {

            for (ChapterItem tempItem : mChapterList) {
                // Linear search that stops at the first match, so with duplicate ids the earlier
                // item wins. Every item needs a non-null chapter id.
                if (tempItem.getChapter_id().equals(id)) {
                    IsGetChapter = false;
                    if (getChapterInterface != null)
                        getChapterInterface.getChapterOver(tempItem);
                    return tempItem;
                }
            }
            IsGetChapter = false;
            if (getChapterInterface != null)
                getChapterInterface.getChapterOver(null);
            // An unknown id returns null, and the listener is given null too.
            return null;
        } else if (mChapterList != null && mChapterList.size() > 0) {
            ChapterItem tempItem = mChapterList.get(0);
            IsGetChapter = false;
            if (getChapterInterface != null)
                getChapterInterface.getChapterOver(tempItem);
            return tempItem;
        } else {
            return null;
        }


    }

    /**
     * Appends each page's getLineTexts value in page order; a null or empty list gives "".
     */
    public String getChapterContent(List<TxtPage> txtPageList) {
        String aChapterText = "";
        if (txtPageList != null && !txtPageList.isEmpty()) {
            for (TxtPage txtPage : txtPageList) {
                aChapterText += txtPage.getLineTexts();
            }
        }
        return aChapterText;
    }

    /**
     * 获取章节内容
     *
     * @param auto_buy
     * @param type
     * @param book_id
     * @param chapter_id
     */
    public void getChapter_text(final boolean auto_buy, final int type, final String book_id,
                                final String chapter_id, final GetChapter_text listener) {
        final Activity activity = AppManager.getCurrentActivity();
        // Without a current activity or an open book the listener gets null synchronously, before
        // this method returns.
        if (activity != null && mBaseBook != null) {
            ReaderParams params = new ReaderParams(activity);
            params.putExtraParams("book_id", book_id);
            params.putExtraParams("chapter_id", chapter_id);
            params.putExtraParams("content_size", "400");
            int appTheme = AppThemesUtils.getInstance().getAppTheme();
            // comment_flag is "1" for theme values 0 to 4 and "0" for any other value.
            if (appTheme == 2 || appTheme == 1
                    || appTheme == 0 || appTheme == 3
                    || appTheme == 4) {
                params.putExtraParams("comment_flag", "1");
            } else {
                params.putExtraParams("comment_flag", "0");
            }

            String autoBuy = "0";
            // For type 0 with theme 4, auto_buy is always "1". Other themes send "1" when the
            // caller asked for auto-buy, or when flag_type is not 1 and the saved auto setting is
            // 1, because && binds tighter than ||. Example: auto_buy false, flag_type 2, setting 1
            // gives "1"; the same with flag_type 1 gives "0".
            if (type == 0) {
                if (appTheme == 4) {
                    if (!auto_buy && mBaseBook.getFlag_type() != 1) {
                        ReadSettingManager.getInstance().getAutoChecked();
                    }

                    params.putExtraParams("auto_buy", "1");
                } else {
                    if (auto_buy || mBaseBook.getFlag_type() != 1
                            && ReadSettingManager.getInstance().getAutoChecked() == 1) {
                        autoBuy = "1";
                    }

                    params.putExtraParams("auto_buy", autoBuy);
                }
            } else if (type == 5) {
                params.putExtraParams("in_buy", "0");
                params.putExtraParams("auto_buy", "" + type);
            } else {
                params.putExtraParams("auto_buy", "" + type);
            }

            String url = "https://api.storyhost.example/chapter/text";
            String parameter = params.generateParamsJson();
            // Both paths end by calling the listener exactly once. Only a response with non-empty
            // content is passed on; a parse that yields no object or blank content gives null.
            HttpUtils.getInstance().sendRequestRequestParams3(url, parameter, false, new HttpUtils.ResponseListener() {

                @Override
                public void onErrorResponse(String error) {
                    listener.getChapter_text(null);
                    ToastUtil.showToast(activity, error);
                }

                @Override
                public void onResponse(String response) {
                    Utils.hideLoadingDialog();
                    final ChapterContent chapter_txts = HttpUtils.getGson().fromJson(
                            response, ChapterContent.class);
                    if (chapter_txts != null && !TextUtils.isEmpty(chapter_txts.getContent())) {
                        listener.getChapter_text(chapter_txts);
                    } else {
                        listener.getChapter_text(null);
                    }

                }
            });
        } else {
            listener.getChapter_text(null);
        }
    }

    public ChapterItem getCurrentChapter() {
        return mCurrentChapter;
    }

    /**
     * 获得最新章节id
     *
     * @param bookId
     * @return
     */
    public String getLastChapterId(String bookId) {
        // Returns the id of the last row the query returns, with no ordering requested; an empty
        // id or no stored rows gives null.
        if (bookId != null && !"".equals(bookId)) {
            List<ChapterItem> chapterList = LitePal.where("book_id = ?", bookId)
                    .find(ChapterItem.class);
            if (chapterList != null && chapterList.size() > 0) {
                return chapterList.get(chapterList.size() - 1).getChapter_id();
            }
        }
        return null;
    }

    public void httpCatgory(final String book_id, final GetBookChapterListCallBack callback) {
        // Set before the request so readers of the flag see the update as under way.
        isChapterUpdating = true;
        Activity activity = AppManager.getCurrentActivity();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", String.valueOf(book_id));
        String service = "https://api.storyhost.example/chapter/catalog";

        String parameter = params.generateParamsJson();

        HttpUtils.getInstance().sendRequestRequestParams3(service, parameter, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                final BookChapterCatalog chapterCatalogs = TextUtils.isEmpty(response) ? null : HttpUtils.getGson().fromJson(response, BookChapterCatalog.class);
                if (chapterCatalogs != null) {
                    if (mBaseBook != null) {
                        mBaseBook.setFlag_type(chapterCatalogs.flag_type);

                        mBaseBook.setFlag(chapterCatalogs.flag);
                        mBaseBook.is_finished = chapterCatalogs.is_finished;

                        if (mBaseBook.getTotal_Chapter() != chapterCatalogs.chapter_count) {
                            mBaseBook.setTotal_Chapter(chapterCatalogs.chapter_count);
                            mBaseBook.setName(chapterCatalogs.name);
                        }

                        if (StringUtil.isEmpty(mBaseBook.getCopyright()) || StringUtil.isEmpty(mBaseBook.getAuthor())) {
                            mBaseBook.setCopyright(StringUtil.empytDefaultValue(chapterCatalogs.copyright, ""));
                            mBaseBook.setAuthor(StringUtil.empytDefaultValue(chapterCatalogs.author, ""));

                            ContentValues cv = new ContentValues();
                            cv.put("copyright", mBaseBook.getCopyright());
                            cv.put("author", mBaseBook.getAuthor());
                            LitePal.updateAll(BaseBook.class, cv, "book_id = ?", mBaseBook.getBook_id());
                        }

                    }
                    final List<ChapterItem> chapterList = chapterCatalogs.chapter_list;
                    if (chapterList != null && !chapterList.isEmpty()) {
                        // For each new entry, copies status, like and comment counts from the
                        // in-memory item with the same id, so local like state survives a refresh.
                        // The nested search costs catalog size times list size.
                        for (int i = 0; i < chapterList.size(); i++) {
                            ChapterItem chapterItem = chapterList.get(i);
                            if (mChapterList != null && mChapterList.size() > 0) {
                                for (int j = 0; j < mChapterList.size(); j++) {
                                    ChapterItem item = mChapterList.get(j);
                                    if (null != item && item.getChapter_id().equals(chapterItem.getChapter_id())) {
                                        chapterItem.setStatus(item.getStatus());
                                        chapterItem.setComment_count(item.getComment_count());
                                        chapterItem.setLike_count(item.getLike_count());

                                        break;
                                    }
                                }
                            }
                            // Links neighbours by position. Example: ids A, B, C for book 7 give A
                            // prev "7-5" next B, B prev A next C, C prev B next "-2".
                            if (i + 1 == chapterList.size()) {
                                chapterItem.setNext_chapter_id(Next_Not_Exit_Id);
                            } else {
                                chapterItem.setNext_chapter_id(chapterList.get(i + 1).getChapter_id());
                            }
                            if (i == 0) {
                                chapterItem.setPre_chapter_id(book_id + First_Page_Chapter_ID);
                            } else {
                                chapterItem.setPre_chapter_id(chapterList.get(i - 1).getChapter_id());
                            }

                        }
                        // The extra entry built from the first chapter and book details goes to
                        // index 0. This shifts every real chapter up by one and makes it what
                        // getChapter("0") returns.
                        ChapterItem firstChapter = chapterList.get(0);
                        ChapterItem frontPage = ChapterItem.createFirstPageChapter(firstChapter, chapterCatalogs.name, chapterCatalogs.copyright, chapterCatalogs.author);
                        chapterList.add(0, frontPage);

                        // Replaces all stored rows for the book, including the inserted entry. The
                        // callback gets the same catalog object, whose list now holds that entry.
                        LitePal.deleteAll(ChapterItem.class, "book_id = ?", book_id);
                        LitePal.saveAll(chapterList);
                        if (callback != null) {
                            callback.getBookChapterList(chapterCatalogs);
                        }
                    } else {
                        if (callback != null) {
                            callback.getBookChapterList(null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.getBookChapterList(null);
                    }
                }

                // Runs on the main looper after every response, whether parsing succeeded or not,
                // so it works from whatever thread the response arrives on.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isChapterUpdating = false;
                    }
                }, 200L);

            }

            @Override
            public void onErrorResponse(String error) {
                if (callback != null) {
                    callback.getBookChapterList(null);
                }
                // On error the flag is cleared at once, with no delay.
                isChapterUpdating = false;
            }
        });
    }

    /**
     * 加载章节目录
     *
     * @param book_id
     * @param callback
     */
    public void loadChapterList(boolean forceRequest, final String book_id, final GetBookChapterListCallBack callback) {
        // An empty id answers the callback with null synchronously; callback must be non-null on
        // every path.
        if (StringUtil.isEmpty(book_id)) {
            callback.getBookChapterList(null);
            return;
        }

        List<ChapterItem> localChapterItemList = LitePal.where("book_id = ?", book_id).find(
                ChapterItem.class);
        // Cached path: the callback gets the local rows at once, then a refresh runs. The refresh
        // only replaces mChapterList and does not call the callback again, so later lookups see
        // the new catalog while the caller keeps the old one.
        if (localChapterItemList.size() > 0 && !forceRequest) {
            mChapterList.clear();
            mChapterList.addAll(localChapterItemList);
            callback.getBookChapterList(new BookChapterCatalog(localChapterItemList));
            httpCatgory(book_id, new GetBookChapterListCallBack() {

                @Override
                public void getBookChapterList(BookChapterCatalog chapterCatalogs) {
                    if (chapterCatalogs != null && chapterCatalogs.chapter_list != null) {
                        mChapterList.clear();
                        mChapterList.addAll(chapterCatalogs.chapter_list);
                    }
                }
            });
        } else {
            // Forced or no local rows: waits for the network. On success chapter_list is pointed
            // at mChapterList so the caller and the manager share one list.
            httpCatgory(book_id, new GetBookChapterListCallBack() {

                @Override
                public void getBookChapterList(BookChapterCatalog chapterCatalogs) {
                    if (chapterCatalogs != null && chapterCatalogs.chapter_list != null) {
                        mChapterList.clear();
                        mChapterList.addAll(chapterCatalogs.chapter_list);
                        chapterCatalogs.chapter_list = mChapterList;
                        callback.getBookChapterList(chapterCatalogs);
                    } else {
                        callback.getBookChapterList(null);
                    }
                }
            });
        }
    }

    /**
     * finish(true) is reported when the item already has full text in memory, when its id equals
     * book id plus "-5", when a local file exists, or when there is no connection. In the last two
     * cases no text is loaded here. A fetch reports true only for a full chapter.
     */
    public void notfindChapter(final boolean needDialog, final boolean auto_buy, final int type, final ChapterItem chapterItem, final ChapterDownload finish) {
        if (chapterItem.getIs_preview() != null && chapterItem.getIs_preview().equals("0") && chapterItem.chapter_text != null
                && finish != null) {
            finish.finish(true);
        } else {
            // 本地调取失败，再次网络请求
            if (!FileManager.isExist(chapterItem.localChapterPath()) && InternetUtils.internet(ReaderApplication.getAppContext())) {

                if (!chapterItem.getChapter_id().equals(chapterItem.getBook_id() + "-5")) {
                    if (needDialog)
                        Utils.showLoadingDialog(AppManager.getCurrentActivity());
                    getChapter_text(auto_buy, type, chapterItem.getBook_id(), chapterItem.getChapter_id(),
                            new GetChapter_text() {
                                @Override
                                public void getChapter_text(final ChapterContent data) {
                                    if (needDialog)
                                        Utils.hideLoadingDialog();
                                    if (data != null) {
                                        // 请求成功
                                        if (data.getIs_preview().equals("0")) {

                                            if (data.getComment() != null) {
                                                ChapterContent.BookComment comment = data.getComment();
                                                chapterItem.setStatus(comment.getStatus());
                                                chapterItem.setLike_count(comment.getLike_count());
                                                chapterItem.setComment_count(comment.getComment_count());
                                            }

                                            chapterItem.setUpdate_time(data.getUpdate_time());
                                            chapterItem.setIs_preview(data.getIs_preview());
                                            chapterItem.chapter_text = data.getContent();
                                            chapterItem.setCoins(data.getCoins());
                                            chapterItem.setCoupons(data.getCoupons());
                                            chapterItem.setChapter_price(data.getBook().getChapter_price());
                                            chapterItem.setCoins_enough(data.getCoins_enough());
                                            chapterItem.setShow_task(data.getShow_task());
                                            chapterItem.setNo_recharge(data.getNo_recharge());
                                            // A full chapter never needs an ad, so the flag is
                                            // cleared rather than copied from the response.
                                            chapterItem.setNeed_watch_ad(0);
                                            chapterItem.setAd_watch_num(data.getAd_watch_num());

                                            FileManager.createFile(chapterItem.localChapterPath(), data.getContent().getBytes());

                                            ContentValues cv = new ContentValues();
                                            cv.put("is_preview", chapterItem.getIs_preview());
                                            cv.put("update_time", chapterItem.getUpdate_time());
                                            cv.put("status", chapterItem.getStatus());
                                            cv.put("like_count", chapterItem.getLike_count());
                                            cv.put("comment_count", chapterItem.getComment_count());
                                            // Matches on chapter_id alone, so rows with that id in
                                            // any book are updated.
                                            LitePal.updateAll(ChapterItem.class, cv, "chapter_id = ?", chapterItem.getChapter_id());

                                            if (finish != null) {
                                                finish.finish(true);
                                            }
                                        } else {
                                            if (data.getComment() != null) {
                                                ChapterContent.BookComment comment = data.getComment();
                                                chapterItem.setStatus(comment.getStatus());
                                                chapterItem.setLike_count(comment.getLike_count());
                                                chapterItem.setComment_count(comment.getComment_count());
                                            }

                                            chapterItem.setCoins(data.getCoins());
                                            chapterItem.setCoupons(data.getCoupons());
                                            chapterItem.setChapter_price(data.getBook().getChapter_price());
                                            chapterItem.setUpdate_time(data.getUpdate_time());
                                            chapterItem.setIs_preview(data.getIs_preview());
                                            chapterItem.chapter_text = data.getContent();
                                            chapterItem.setCoins_enough(data.getCoins_enough());
                                            chapterItem.setShow_task(data.getShow_task());
                                            chapterItem.setNo_recharge(data.getNo_recharge());
                                            chapterItem.setNeed_watch_ad(data.getNeed_watch_ad());
                                            chapterItem.setAd_watch_num(data.getAd_watch_num());

                                            if (finish != null) {
                                                finish.finish(false);
                                            }
                                        }

                                    } else if (finish != null) {
                                        finish.finish(false);
                                    }

                                }
                            });
                } else {
                    if (finish != null) {
                        finish.finish(true);
                    }
                }

            } else {
                if (finish != null) {
                    finish.finish(true);
                }
            }


        }
    }

    public void openBook(BaseBook baseBook) {
        if (baseBook == null) {
            return;
        }

        if (baseBook.getName() == null) {
            baseBook.setName("");
        }

        // A stored row's current chapter wins over the one passed in; a null id becomes "0", which
        // getChapter treats as the first catalog entry.
        BaseBook book = LitePal.where("book_id = ?", baseBook.book_id).findFirst(
                BaseBook.class);
        if (book != null) {
            baseBook.current_chapter_id = book.current_chapter_id;
        }
        String id = baseBook.current_chapter_id;
        if (id == null) {
            id = String.valueOf(0);
        }
        openBook(baseBook, id);
    }


    public void openBook(@NonNull final BaseBook mBookdetail, final String chapteId) {
        if (mBookdetail == null) {
            return;
        }

        // Set before loading because getChapter_text and httpCatgory read mBaseBook.
        mBaseBook = mBookdetail;
        Utils.showLoadingDialog(AppManager.getCurrentActivity());
        loadChapterList(false, mBookdetail.getBook_id(), new GetBookChapterListCallBack() {
            @Override
            public void getBookChapterList(BookChapterCatalog chapterCatalogs) {
                if (chapterCatalogs != null && chapterCatalogs.chapter_list != null) {
                    // An id the catalog no longer has opens the book from the first entry, as a
                    // failed open does.
                    final ChapterItem found = getChapter(chapteId);
                    final ChapterItem chapterItem = found != null ? found : getChapter(String.valueOf(0));
                    if (chapterItem != null) {
                        // Shows the loading dialog, with auto_buy off and type 0.
                        notfindChapter(true, false, 0, chapterItem, new ChapterDownload() {
                            @Override
                            public void finish(boolean isSuccess) {
                                Utils.hideLoadingDialog();
                                if (isSuccess) {
                                    mBookdetail.setCurrent_chapter_id(chapterItem.getChapter_id());

                                    // Looks the id up again because the background refresh may
                                    // have replaced mChapterList. mCurrentChapter then points at
                                    // the item now in the list, or becomes null if the id is gone.
                                    ChapterItem chapterItem1 = getChapter(chapterItem.getChapter_id());
                                    mCurrentChapter = chapterItem1;
                                    jumpToReadActivity();
                                } else {
                                    Utils.hideLoadingDialog();
                                    // Retries from the first entry, which loads the catalog again
                                    // and starts another refresh.
                                    openBook(mBookdetail, String.valueOf(0));
                                }
                            }
                        });
                    }
                } else {
                    Utils.hideLoadingDialog();
                    // The toast text depends on whether the device is online at that moment.
                    ToastUtil.showToast(ReaderApplication.getAppContext(), InternetUtils
                            .internet(ReaderApplication.getAppContext()) ? R.string.chapterupdateing : R.string.net_error);
                }
            }
        });
    }

    public void setCurrentChapter(ChapterItem aCurrentChases) {
        mCurrentChapter = aCurrentChases;
    }

    public void setGetChapterInterface(GetChapterInterface getChapterInterface) {
        this.getChapterInterface = getChapterInterface;
    }

    /**
     * Status 1 adds one like and any other status removes one, with a floor of 0. Example: count 0
     * with status 0 gives -1, stored as 0. Both values are written to every row with this chapter
     * id.
     */
    public void updateChapterLikeNum(String bookId, String chapterId, int status) {
        if (null != mChapterList && mChapterList.size() > 0) {
            ChapterItem bookDetailsChapter = getChapter(chapterId);
            if (bookDetailsChapter != null) {
                bookDetailsChapter.setStatus(status);
                int num = status == 1 ? 1 : -1;
                int likeNum = bookDetailsChapter.getLike_count() + num;
                bookDetailsChapter.setLike_count(likeNum >= 0 ? likeNum : 0);

                ContentValues cv = new ContentValues();
                cv.put("status", bookDetailsChapter.getStatus());
                cv.put("like_count", bookDetailsChapter.getLike_count());
                LitePal.updateAll(ChapterItem.class, cv, "chapter_id = ?", chapterId);
            }
        }
    }

    /**
     * Updates only the in-memory item and writes nothing to the database; bookComment must be
     * non-null.
     */
    public void updateChapterNumber(String bookId, String chapterId, ChapterContent.BookComment bookComment) {
        if (null != mChapterList && mChapterList.size() > 0) {
            ChapterItem bookDetailsChapter = getChapter(chapterId);
            if (bookDetailsChapter != null) {
                bookDetailsChapter.setStatus(bookComment.getStatus());
                bookDetailsChapter.setLike_count(bookComment.getLike_count());
                bookDetailsChapter.setComment_count(bookComment.getComment_count());
            }
        }
    }

    /**
     * Result of notfindChapter. True does not always mean text was loaded, as that method's cases
     * show.
     */
    public interface ChapterDownload {
        void finish(boolean isSuccess);
    }
}
