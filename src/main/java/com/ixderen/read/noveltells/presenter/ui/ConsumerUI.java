package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.CoinsBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * A consumption record list as ConsumerPresenter drives it.
 */
public interface ConsumerUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshReference();

    void setConsumerData(CoinsBean coinsBean);
}
