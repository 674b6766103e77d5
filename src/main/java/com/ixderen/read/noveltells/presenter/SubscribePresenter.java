package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.pay.GooglePaySubscripUtils;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Presenter for the subscription offers: fetches them and starts a Google Play subscription for
 * the one picked. The purchase itself, its server report and the refresh after it belong to
 * GooglePaySubscripUtils.
 */
public class SubscribePresenter extends BaseScope {
    private SubscribeUI subscribeUI;

    public SubscribePresenter(SubscribeUI subscribeUI) {
        super(subscribeUI.getLifecycleOwner());
        this.subscribeUI = subscribeUI;
    }

    /**
     * Requests the offers and shows them; an empty reply shows nothing.
     */
    public void showSubscribeView() {
        subscribeUI.showLoaddingDialog("");
        String json = new ReaderParams(subscribeUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().requestSubscribeInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<SubscribeInfoBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<SubscribeInfoBean> response) {
                        subscribeUI.hideLoaddingDialog();
                        SubscribeInfoBean data = response.getData();
                        if (data != null) {
                            List<SubscribeInfoBean.SubscribeDetailInfoBean> list = data.getList();
                            if (list != null && !list.isEmpty()) {
                                subscribeUI.showSubscribeView(list);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        subscribeUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Starts the auto-renewing subscription of the offer. Over the reader the purchase dialog
     * closes so the billing screen is in front.
     */
    public void startSubscribe(SubscribeInfoBean.SubscribeDetailInfoBean infoBean) {
        GooglePaySubscripUtils.getInstance().start(subscribeUI.getActivity(), infoBean.getGoogle_id(),
                infoBean.getGoods_id(), infoBean.getGoods_price(), GooglePaySubscripUtils.SubscribeWay.AUTORENEW);
        if (subscribeUI.isReaderDialog()) {
            subscribeUI.closedSubscribeView();
        }
    }
}
