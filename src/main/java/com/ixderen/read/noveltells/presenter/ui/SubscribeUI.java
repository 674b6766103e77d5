package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * A place that offers subscriptions, as SubscribePresenter drives it.
 */
public interface SubscribeUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    /**
     * True when the offer is shown in the reader's purchase dialog.
     */
    boolean isReaderDialog();

    void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> list);

    void closedSubscribeView();
}
