/*
 * Holds the list of store books shown on a book info screen and the one currently selected, and
 * serves the screen's actions for it. getBookDatas must run first: it fills the list, position and
 * id from the Intent, and setCurrentPosition then moves the selection. Gifts, sharing and the task
 * report go to the server through ShelfApiLibUtils, bound through RxLife to the screen's
 * lifecycle. For catalog and reading, the BaseBook comes from the local LitePal record if one
 * exists and is otherwise built from the selected store entry.
 */
package com.ixderen.read.noveltells.presenter;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.ixderen.read.noveltells.activity.FansActivity;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.BookInfoUI;
import com.ixderen.read.noveltells.utils.ShareLinkContentUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

public class BookInfoPresenter extends BaseScope {
    private ArrayList<StroreBookcLable.Book> bookList;
    protected BookInfoUI infoUI;
    /**
     * Protected so BookEndPresenter can set it, after which it can differ from the id of the entry
     * at currentPosition.
     */
    protected String currentBookID;
    private int currentPosition;

    public BookInfoPresenter(BookInfoUI homeUI) {
        super(homeUI.getLifecycleOwner());
        this.infoUI = homeUI;
    }

    /**
     * 获取书籍信息
     */
    public void getBookDatas(Intent intent) {
        bookList = (ArrayList<StroreBookcLable.Book>) intent.getSerializableExtra("bean");
        currentPosition = intent.getIntExtra("position", -1);

        // A missing position (-1) or one past the end clamps to the last entry; for example,
        // position 5 in a list of 3 becomes 2. The list must be present and non-empty, since an
        // entry is read right after.
        if (currentPosition == -1 || currentPosition >= bookList.size()) {
            currentPosition = bookList.size() - 1;
        }
        currentBookID = bookList.get(currentPosition).getBook_id();

        infoUI.setBookDatas(bookList, currentPosition);
    }



    public String getCurrentBookID() {
        return currentBookID;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 操作版权
     */
    public void operCopyRight() {
        infoUI.showCopyRightDialog();
    }

    /**
     * 获取礼物列表并显示礼物弹窗
     */
    public void operGift() {
        // The loading dialog is hidden in both callbacks, so it never stays open after the request
        // ends.
        infoUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(infoUI.getActivity());
        params.putExtraParams("book_id", currentBookID);
        String json = params.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .requestSendGift(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<GiftsListBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<GiftsListBean> response) {
                        infoUI.hideLoaddingDialog();
                        if (response != null) {
                            GiftsListBean data = response.getData();
                            if (data != null) {
                                // The gift list reaches the dialog as a Gson JSON string, not as
                                // the bean. Nothing is shown when the data is null.
                                infoUI.showGiftDialog(new Gson().toJson(data));
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {
                        infoUI.hideLoaddingDialog();
                    }
                });

    }

    public void finshSelf() {
        infoUI.getActivity().finish();
    }
    /**
     * Reports a finished task by id. On success it posts a MineMessage on the event bus, so
     * listeners can refresh the user's info; failures are ignored.
     */
    private final void taskFinish(String task_id) {
        ReaderParams params = new ReaderParams(infoUI.getActivity());
        params.putExtraParams("task_id", task_id);
        String json = params.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .shareTaskFinish(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {
                    }
                });

    }
    /**
     * 分享操作
     */
    public void operShare(boolean isSkip) {
        String bookID;
        // isSkip chooses currentBookID, which getSpecialBooks may have set, over the id of the
        // entry at currentPosition.
        if (isSkip) {
            bookID = currentBookID;
        } else {
            bookID = bookList.get(currentPosition).book_id;
        }
        ShareLinkContentUtis.getInstance().shareUrl(
                infoUI.getActivity()
                , "https://cp.reader-app.example/share/book?id=" + bookID + "&product=" + Utils.getProduct(infoUI.getActivity())
                ,new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // A completed share reports task "7" through taskFinish; a cancel reports
                        // nothing.
                        taskFinish("7");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(@NonNull FacebookException error) {
                        taskFinish("7");
                    }
                }
        );
    }


    /**
     * 请求推荐数据
     *
     * @param book_id
     */
    public void requestUserRecommendData(String book_id) {
        ReaderParams params = new ReaderParams(infoUI.getActivity());
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("type", "chaptertail");
        String json = params.generateParamsJson();

        ShelfApiLibUtils.getInstance().requestUserRecommendData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BookEndAuthorBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<BookEndAuthorBean> response) {
                        if (response != null) {
                            BookEndAuthorBean endAuthorBean = response.getData();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {
                    }
                });
    }

    public void setCurrentPosition(int position) {
        // A missing or empty list, or a position past the end, is ignored and leaves the selection
        // as it was.
        if (bookList == null || bookList.size() <= 0 || position >= bookList.size()) {
            return;
        }
        this.currentPosition = position;
        this.currentBookID = bookList.get(currentPosition).getBook_id();
    }
    public void showCatalogView(InfoBook infoBook) {
        StroreBookcLable.Book book = bookList.get(currentPosition);
        // The stored record is looked up by the shown InfoBook's id, while a new record is filled
        // from the list entry at currentPosition. In both cases flag and flag_type come from the
        // list entry.
        BaseBook baseBook = LitePal.where("book_id = ?", infoBook.book_id).findFirst(BaseBook.class);
        if (baseBook == null) {
            baseBook = new BaseBook();
            baseBook.setBook_id(book.book_id);
            baseBook.setAuthor(book.author);
            baseBook.setName(book.name);
            baseBook.setCover(book.cover);
            baseBook.setFlag(book.flag);
            baseBook.setFlag_type(book.getFlag_type());
        } else {
            baseBook.setFlag(book.flag);
            baseBook.setFlag_type(book.getFlag_type());
        }
        infoUI.showCatalogView(baseBook, "0", 0);
    }
    public void skipToFansListPage() {
        Intent intent = new Intent(infoUI.getActivity(), FansActivity.class).putExtra("bookId", currentBookID);
        infoUI.getActivity().startActivity(intent);
    }
    /**
     * 打开当前书籍进行阅读
     */
    public void skipToReaddingPage() {
        StroreBookcLable.Book storeBook = bookList.get(currentPosition);
        // Works like showCatalogView but is keyed by the list entry's id. A stored record keeps
        // its own fields but takes flag and flag_type from the store entry. A missing record is
        // built in memory here and is not saved before being opened.
        BaseBook baseBook = LitePal.where("book_id = ?", storeBook.book_id).findFirst(BaseBook.class);
        if (baseBook == null) {
            baseBook = new BaseBook();
            baseBook.setBook_id(storeBook.book_id);
            baseBook.setAuthor(storeBook.author);
            baseBook.setName(storeBook.name);
            baseBook.setCover(storeBook.cover);
            baseBook.setFlag_type(storeBook.getFlag_type());
            baseBook.setFlag(storeBook.getFlag());
        } else {
            baseBook.setFlag_type(storeBook.getFlag_type());
            baseBook.setFlag(storeBook.getFlag());
        }

        ChapterManager.getInstance().openBook(baseBook);

    }
}
