/*
 * Drives a book detail screen from a list of store books and a selected position passed in a
 * Bundle. operArguments picks the book and fetches its details. The reply overwrites the list
 * entry's name, the current id and the cached InfoBook, which skipToAuthorPage needs later. Gift
 * and catalog requests are posted as BookInfoMessage events on the event bus instead of being
 * handled here. The fan list opens with whatever id is current.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderen.read.noveltells.activity.AuthorActivity;
import com.ixderen.read.noveltells.activity.FansActivity;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.BookDetailUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

public class BookDetailPresenter extends BaseScope {
    private int currentPosition;
    private String currentBookID;
    private ArrayList<StroreBookcLable.Book> bookList;
    private BookDetailUI detailUI;
    /**
     * Null until the first successful detail reply; skipToAuthorPage does nothing while it is
     * null.
     */
    private InfoBook currrntBookInfo;


    public BookDetailPresenter(BookDetailUI detailUI) {
        super(detailUI.getLifecycleOwner());
        this.detailUI = detailUI;
    }

    public String getCurrentBookID() {
        return currentBookID;
    }

    public void operArguments(Bundle bundle) {
        if (bundle == null) return;
        currentPosition = bundle.getInt("position");
        bookList = (ArrayList<StroreBookcLable.Book>) bundle.getSerializable("bean");
        // Only a non-empty list with a position below its size selects a book and starts the
        // request. Otherwise currentBookID stays null and nothing is fetched; for example,
        // position 3 in a list of 3 is skipped.
        if (bookList != null && bookList.size() > 0 && currentPosition < bookList.size()) {
            currentBookID = bookList.get(currentPosition).getBook_id();
            requestBookInfoFromServer();
        }
    }

    /**
     * 请求服务器数据
     */
    public void requestBookInfoFromServer() {
        ReaderParams params = new ReaderParams(detailUI.getActivityContext());
        params.putExtraParams("book_id", currentBookID);
        params.putExtraParams("comment_flag", "1");
        String json = params.generateParamsJson();

        ShelfApiLibUtils.getInstance().requestBookInfoFromServer(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<InfoBookItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<InfoBookItem> infoBookResponse) {
                        if (infoBookResponse != null) {
                            InfoBookItem infoBook = infoBookResponse.getData();
                            if (infoBook != null) {
                                InfoBook book = infoBook.book;
                                if (book != null) {
                                    // The server's copy wins: the list entry's name and the
                                    // current id are overwritten, so later calls use the server's
                                    // book_id.
                                    currrntBookInfo = book;
                                   //赋值
                                    bookList.get(currentPosition).setName(book.getName());
                                    currentBookID = book.book_id;
                                }
                                // Called whenever data is present, even if it carries no book, so
                                // the UI receives the item either way.
                                detailUI.setBookInfo(infoBook);

                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {

                    }
                });

    }

    public void sendGift(){
        //通知发送礼物
        EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_send_gift"));
    }

    public void showCatalogView(InfoBook book) {
        EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_show_catalog", book));
    }

    public void skipToAuthorPage() {
        Activity activity = detailUI.getActivity();
        if (currrntBookInfo != null && activity != null) {
            Intent intent = new Intent(activity, AuthorActivity.class);
            // The numeric author id is turned into a string extra by concatenating with an empty
            // string.
            intent.putExtra("authorId", currrntBookInfo.author_id + "");
            detailUI.getActivity().startActivity(intent);
        }
    }

    public void skipToFansListPage() {
        // Passes currentBookID, which is null if operArguments never selected a book.
        Intent intent = new Intent(detailUI.getActivity(), FansActivity.class).putExtra("bookId", currentBookID);
        detailUI.getActivity().startActivity(intent);
    }
}
