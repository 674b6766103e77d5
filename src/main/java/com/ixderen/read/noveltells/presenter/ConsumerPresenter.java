/*
 * Requests one page of coin consumption records for a ConsumerUI view and hands the returned
 * CoinsBean to it. The body carries the page number, the device's default time zone ID and, when
 * given, a unit. The call runs on the io scheduler, replies arrive on the main thread, and RxLife
 * ties the subscription to the UI's lifecycle owner.
 */
package com.ixderen.read.noveltells.presenter;

import android.text.TextUtils;

import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.ConsumerUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import ixderen.read.lib_common.net.BaseResponse;

public class ConsumerPresenter extends BaseScope
{
    public ConsumerUI consumerUI;
    public ConsumerPresenter(ConsumerUI consumerUI)
    {
        super(consumerUI.getLifecycleOwner());
        this.consumerUI = consumerUI;
    }

    public void requestConsumerData(int pageNum, String unit)
    {
        ReaderParams readerParams = new ReaderParams(consumerUI.getActivity());
        readerParams.putExtraParams("page", "" + pageNum);
        // Sends a zone ID such as "Europe/Paris", not a numeric offset.
        readerParams.putExtraParams("time_zone", TimeZone.getDefault().getID());
        // A null or empty unit leaves the field out of the body entirely.
        if(!TextUtils.isEmpty(unit))
            readerParams.putExtraParams("unit", unit);
        String bodyparams = readerParams.generateParamsJson();
        MineApiLibUtils.getInstance().requestConsumerData(bodyparams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CoinsBean>>()
                {
                    @Override
                    protected void onSuccess(BaseResponse<CoinsBean> baseResponse)
                    {
                        // Refresh finishes on success and on failure. A reply without data leaves
                        // the records on screen as they are.
                        consumerUI.finshReference();
                        if(baseResponse != null)
                        {
                            CoinsBean data = baseResponse.getData();
                            if(data != null)
                            {
                                consumerUI.setConsumerData(data);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String errorMsg)
                    {
                        consumerUI.finshReference();

                    }
                });
    }



}
