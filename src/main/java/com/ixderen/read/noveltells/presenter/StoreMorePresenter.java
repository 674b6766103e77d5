/*
 * Loads a store recommendation list one page at a time and opens a book picked from it.
 * requestMoreData builds the request parameters, runs the call on an IO thread and handles the
 * reply on the main thread. There it ends the refresh and passes any data to the view.
 * skipToReaderOrInfoPage reads the view's current books back to open one of them. The request is
 * tied to the view's lifecycle owner through this scope.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.StoreMoreUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Presenter for a recommendation list ("more" of a store section), page by page.
 */
public class StoreMorePresenter extends BaseScope {
    private StoreMoreUI moreUI;

    public StoreMorePresenter(StoreMoreUI moreUI) {
        // The view must already supply its lifecycle owner here, because the scope is built from
        // it before the view is stored.
        super(moreUI.getLifecycleOwner());
        this.moreUI = moreUI;
    }

    /**
     * Requests page currentPage (from 1, ten books a page) of the list recommendID. The refresh
     * indicator is finished on both outcomes.
     */
    public void requestMoreData(int currentPage, String recommendID) {
        ReaderParams params = new ReaderParams(moreUI.getActivity());
        // A null list id is sent as an empty string rather than left out.
        params.putExtraParams("cid", recommendID == null ? "" : recommendID);
        // Page and size are sent as text, so page 3 with size 10 asks for books 21 to 30.
        params.putExtraParams("page_num", currentPage + "");
        params.putExtraParams("page_size", "10");
        String json = params.generateParamsJson();

        StoreApiLibUtils.getInstance().requestMoreData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StroreBookcLable>>() {
                    @Override
                    protected void onSuccess(BaseResponse<StroreBookcLable> response) {
                        // The refresh is finished before the data check, so a reply without data
                        // still stops the indicator.
                        moreUI.finshReference();
                        StroreBookcLable data = response.getData();
                        if (data != null) {
                            moreUI.setStoreData(data);
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        moreUI.finshReference();
                    }
                });
    }

    /**
     * Opens the book at position of the shown list (details or reader, as the settings say).
     */
    public void skipToReaderOrInfoPage(int position) {
        List<StroreBookcLable.Book> books = moreUI.getBooks();
        // Taps outside the list are ignored; position 10 on a 10-book list, for example, returns
        // here.
        if (books == null || position < 0 || position >= books.size()) {
            return;
        }
        // A new ArrayList copy is passed, so the jump gets its own list and not the view's.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(moreUI.getActivity(), position, new ArrayList<>(books));
    }
}
