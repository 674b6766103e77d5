/*
 * Fetches a store category's books one page at a time for the list UI, and opens a book chosen
 * from that list. Each request runs on an IO thread, and its reply reaches the UI on the main
 * thread. RxLife ties the subscription to the lifecycle owner the UI supplies.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Presenter for a store category: the category tabs and one category's pages of books.
 */
public class StoreCategoryListPresenter extends BaseScope {
    private StoreCategoryListUI listUI;

    public StoreCategoryListPresenter(StoreCategoryListUI listUI) {
        // The UI's lifecycle owner becomes this scope's owner, which the RxLife.as(this) call
        // below relies on.
        super(listUI.getLifecycleOwner());
        this.listUI = listUI;
    }

    /**
     * Requests page currentPage (from 1, ten books a page) of category cid. The refresh indicator
     * is finished on both outcomes; the loading dialog shows only when isShowLoad is set.
     */
    public void requestStoreCategoryData(String cid, int currentPage, final boolean isShowLoad) {
        if (isShowLoad) {
            listUI.showLoaddingDialog("");
        }
        ReaderParams params = new ReaderParams(listUI.getActivity());
        // A null cid is sent as an empty string, and numbers are sent as strings: page 3 gives
        // page_num "3" with page_size "10".
        params.putExtraParams("cid", cid == null ? "" : cid);
        params.putExtraParams("page_num", currentPage + "");
        params.putExtraParams("page_size", "10");
        String json = params.generateParamsJson();

        StoreApiLibUtils.getInstance().requestStoreCategoryData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StoriescateBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<StoriescateBean> response) {
                        // isShowLoad is captured from the call, so the dialog is hidden only by
                        // the request that showed it.
                        if (isShowLoad) {
                            listUI.hideLoaddingDialog();
                        }
                        listUI.finshReference();
                        StoriescateBean data = response.getData();
                        // A reply without data still ends the refresh but leaves the shown list as
                        // it was.
                        if (data != null) {
                            listUI.setStoreCategoryListData(data);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        if (isShowLoad) {
                            listUI.hideLoaddingDialog();
                        }
                        // A failure shows no message; it only ends the refresh indicator and, if
                        // shown, the dialog.
                        listUI.finshReference();
                    }
                });
    }

    /**
     * Opens the book at position of the shown list (details or reader, as the settings say).
     */
    public void skipToReaderOrInfoPage(int position) {
        List<StroreBookcLable.Book> books = listUI.getBooks();
        // Out-of-range positions are ignored: position 10 in a list of ten books returns without
        // opening anything.
        if (books == null || position < 0 || position >= books.size()) {
            return;
        }
        // A new ArrayList holding the shown books is passed on, not the UI's own list.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(listUI.getActivity(), position, new ArrayList<>(books));
    }
}
