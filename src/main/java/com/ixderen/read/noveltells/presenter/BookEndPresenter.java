/*
 * Extends BookInfoPresenter for the screen shown at a book's end and adds a request for books to
 * show there. getSpecialBooks stores the given id in the inherited currentBookID, so inherited
 * calls such as operGift and skipToFansListPage act on that book. The reply goes to the same
 * BookInfoUI, and failures are ignored.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.BookInfoUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ixderen.read.lib_common.net.BaseResponse;

public class BookEndPresenter extends BookInfoPresenter {

    public BookEndPresenter(BookInfoUI infoUI) {
        super(infoUI);
    }

    /**
     * 获取专题数据
     *
     * @param book_id
     */
    public void getSpecialBooks(String book_id) {
        // Set before the request, so the current id changes even when the request fails.
        this.currentBookID = book_id;

        ReaderParams params = new ReaderParams(infoUI.getActivity());
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("type", "chaptertail");
        params.putExtraParams("comment_flag", "1");
        String json = params.generateParamsJson();

        StoreApiLibUtils.getInstance().getSpecialBooks(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<BookEndAuthorBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<BookEndAuthorBean> response) {
                        if (response != null) {
                            BookEndAuthorBean bookEndAuthorBean = response.getData();
                            if (bookEndAuthorBean != null) {
                                infoUI.setSpecialBooks(bookEndAuthorBean);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {

                    }
                });
    }

    public void skipToInfoOrReaderPage(int position, ArrayList<StroreBookcLable.Book> books) {
        // Opening the tapped book is left to SystemSettingUtis, which gets the list and position
        // unchanged.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(infoUI.getActivity(), position, books);
    }
}
