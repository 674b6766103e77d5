/*
 * Serves a FansUI view with two requests. One fetches the gift list for a book through
 * ShelfApiLibUtils and shows it in a gift dialog, and the other fetches one page of a book's fans
 * through StoreApiLibUtils. Both build their body with ReaderParams, run on the io scheduler,
 * reply on the main thread, and are tied through RxLife to the lifecycle owner passed to
 * BaseScope. The gift request shows the UI's loading dialog while it waits, while the fans request
 * ends the UI's refresh state.
 */
package com.ixderen.read.noveltells.presenter;

import com.google.gson.Gson;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.FansUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;

public class FansPresenter extends BaseScope
{
    private FansUI fansUI;

    public FansPresenter(FansUI fansUI)
    {
        super(fansUI.getLifecycleOwner());
        this.fansUI = fansUI;
    }

    /**
     * The gift dialog opens only after the list arrives. The loading dialog covers the wait and is
     * closed on success and on failure.
     */
    public void showGiftDialog(String bookID)
    {
        fansUI.showLoaddingDialog("");
        ReaderParams readerParams = new ReaderParams(fansUI.getActivity());
        readerParams.putExtraParams("book_id", bookID);
        String bodyparams = readerParams.generateParamsJson();
        ShelfApiLibUtils.getInstance().requestSendGift(bodyparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<GiftsListBean>>()
                {
                    @Override
                    protected void onSuccess(BaseResponse<GiftsListBean> baseResponse)
                    {
                        fansUI.hideLoaddingDialog();
                        if(baseResponse != null)
                        {
                            GiftsListBean data = baseResponse.getData();
                            if(data != null)
                            {
                                // The gift list is turned back into a JSON string with a new Gson,
                                // so showGiftDialog receives text rather than the GiftsListBean
                                // object.
                                fansUI.showGiftDialog((new Gson()).toJson(data));
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorMsg)
                    {
                        fansUI.hideLoaddingDialog();
                    }
                });
    }

    public void requestFansData(String bookID, int pageNum)
    {
        ReaderParams readerParams = new ReaderParams(fansUI.getActivity());
        readerParams.putExtraParams("book_id", bookID);
        // The page number is sent as a string, so 2 becomes "2". No page size is sent.
        readerParams.putExtraParams("page_num", "" + pageNum);
        String bodyparams = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().requestFansData(bodyparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<FansListBean>>()
                {
                    @Override
                    protected void onSuccess(BaseResponse<FansListBean> baseResponse)
                    {
                        // Refresh ends on both outcomes. A reply with no data leaves the fans list
                        // untouched.
                        fansUI.finshRefersh();
                        if(baseResponse != null)
                        {
                            FansListBean data = baseResponse.getData();
                            if(data != null)
                            {
                                fansUI.setFansListData(data);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorMsg)
                    {
                        fansUI.finshRefersh();

                    }
                });
    }


}
