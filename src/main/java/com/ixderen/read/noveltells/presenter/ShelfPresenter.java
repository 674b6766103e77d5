package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.ShelfUI;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixderen.read.lib_common.net.BaseResponse;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Presenter for the bookshelf. The shelf lives in the local database (books with isAddBookSelf
 * = 1, highest bookselfPosition first); the account's collection is pulled once on the first
 * launch and every book added here is reported to the server.
 */
public class ShelfPresenter extends BaseScope {
    private ShelfUI shelfUI;
    /**
     * Set from the host's "openBook" argument: the top shelf book is opened once the shelf has
     * loaded.
     */
    private boolean openBook;

    public ShelfPresenter(ShelfUI shelfUI) {
        super(shelfUI.getLifecycleOwner());
        this.shelfUI = shelfUI;
    }

    public void getArgumentsFromActivity(Bundle bundle) {
        openBook = bundle.getBoolean("openBook", false);
    }

    /**
     * On the first launch the account's collection is fetched and stored before the shelf shows;
     * afterwards only the local shelf is read.
     */
    public void initShelfData() {
        if (ReaderApplication.isFirstLaunch) {
            requestShelfBooks();
        } else {
            showShelf(loadShelfBooks());
        }
    }

    private List<BaseBook> loadShelfBooks() {
        return LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
    }

    private void showShelf(List<BaseBook> books) {
        shelfUI.referenceShelf(books, true);
        if (books.isEmpty()) {
            shelfUI.showEmptyView();
        } else {
            shelfUI.hideEmptyView();
            shelfUI.isShowEditView();
            if (openBook) {
                // Only once: a later reload does not reopen the book.
                openBook = false;
                ChapterManager.getInstance().openBook(books.get(0));
            }
        }
        getBookShelfMark();
    }

    /**
     * Stores every book of the reply's "list" on the shelf, then shows the whole local shelf and
     * reports it back to the server. A failed request shows the local shelf alone.
     */
    private void requestShelfBooks() {
        String json = new ReaderParams(shelfUI.getActivity()).generateParamsJson();
        ShelfApiLibUtils.getInstance().requestShelfBooks(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<JsonObject>>() {
                    @Override
                    protected void onSuccess(BaseResponse<JsonObject> response) {
                        JsonObject data = response.getData();
                        if (data != null && data.has("list") && data.get("list").isJsonArray()) {
                            JsonArray array = data.getAsJsonArray("list");
                            for (JsonElement element : array) {
                                BaseBook book = HttpUtils.getGson().fromJson(element, BaseBook.class);
                                book.setId(0);
                                book.saveIsexist(1);
                            }
                        }
                        List<BaseBook> books = loadShelfBooks();
                        showShelf(books);
                        syncBooksToServer(books);
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        showShelf(loadShelfBooks());
                    }
                });
    }

    /**
     * Puts the book at the top of the shelf (storing it first when it is new) and reports it to
     * the server.
     */
    public void addBookToShelf(BaseBook baseBook) {
        List<BaseBook> books = new ArrayList<>(loadShelfBooks());
        BaseBook current = null;
        for (BaseBook book : books) {
            if (book.getBook_id().equals(baseBook.getBook_id())) {
                current = book;
                break;
            }
        }
        if (current == null) {
            current = baseBook;
            current.saveIsexist(1);
            books.add(current);
        }
        moveToTop(books, current);
        shelfUI.hideEmptyView();
        shelfUI.referenceShelf(books, true);
        List<BaseBook> added = new ArrayList<>();
        added.add(current);
        syncBooksToServer(added);
    }

    /**
     * Gives book the highest position and numbers the others downward in their current order,
     * in the list and in the database; the list ends sorted.
     */
    private void moveToTop(List<BaseBook> books, BaseBook book) {
        int position = books.size();
        book.setBookselfPosition(position);
        ContentValues values = new ContentValues();
        values.put("bookselfPosition", position);
        LitePal.update(BaseBook.class, values, book.getId());
        for (BaseBook other : books) {
            if (other != book) {
                position--;
                other.setBookselfPosition(position);
                ContentValues otherValues = new ContentValues();
                otherValues.put("bookselfPosition", position);
                LitePal.update(BaseBook.class, otherValues, other.getId());
            }
        }
        Collections.sort(books);
    }

    /**
     * Reports books to the account's shelf (logged in and online only). The first successful add
     * for a user refreshes the "mine" tab once.
     */
    private void syncBooksToServer(List<BaseBook> books) {
        final Activity activity = shelfUI.getActivity();
        if (books.isEmpty() || !Utils.isLogin(activity) || !InternetUtils.internett(activity)) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (BaseBook book : books) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(book.getBook_id());
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", ids.toString());
        ShelfApiLibUtils.getInstance().addBooksToShelf(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        String uid = Utils.getUID(activity);
                        if (ShareUitls.getFirstAddShelf(activity, uid, true)) {
                            EventBus.getDefault().post(new RefreshMine(null));
                            ShareUitls.putFirstAddShelf(activity, uid, false);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                    }
                });
    }

    /**
     * Fetches the badges of the shown books that have a last-read chapter and hands them to the
     * shelf, each carrying its book_id.
     */
    public void getBookShelfMark() {
        List<BaseBook> books = shelfUI.getAllBooKData();
        if (books == null || books.isEmpty()) {
            return;
        }
        List<Map<String, String>> bookData = new ArrayList<>();
        for (BaseBook book : books) {
            String lastChapterId = ChapterManager.getInstance().getLastChapterId(book.getBook_id());
            if (lastChapterId != null && !"".equals(lastChapterId)) {
                Map<String, String> map = new HashMap<>();
                map.put("book_id", book.getBook_id());
                map.put("chapter_id", lastChapterId);
                bookData.add(map);
            }
        }
        ReaderParams params = new ReaderParams(shelfUI.getActivity());
        params.putExtraParams("book_data", new Gson().toJson(bookData));
        ShelfApiLibUtils.getInstance().requestBookShelfMark(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Map<String, BookMarkBean>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Map<String, BookMarkBean>> response) {
                        Map<String, BookMarkBean> data = response.getData();
                        if (data == null) {
                            return;
                        }
                        ArrayList<BookMarkBean> marks = new ArrayList<>();
                        for (Map.Entry<String, BookMarkBean> entry : data.entrySet()) {
                            if (entry.getValue() != null) {
                                entry.getValue().setBook_id(entry.getKey());
                                marks.add(entry.getValue());
                            }
                        }
                        shelfUI.referenceShelfMarks(marks);
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                    }
                });
    }

    public void setSelectItem(BaseBook baseBook) {
        shelfUI.setSelectItem(baseBook);
    }

    /**
     * from is 1 for the title's edit button and 2 for a long press on a book.
     */
    public void setShelfEditMode(boolean isDelete, int from) {
        shelfUI.setShelfEditMode(isDelete, from);
    }

    public void jumpToReader(BaseBook baseBook) {
        baseBook.setAddBookSelf(1);
        ChapterManager.getInstance().openBook(baseBook);
    }

    public void skipToTaskPage() {
        Activity activity = shelfUI.getActivity();
        // The click event is recorded before the page opens.
        LocalDataUploadUtils.uploadLocalEvent(activity, "shelf_task_click", "");
        activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
    }
}
