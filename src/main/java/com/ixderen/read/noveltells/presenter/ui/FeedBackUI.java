/*
 * Declares what the feedback page answers: its lifecycle owner, which scopes requests, ending the
 * refresh, and showing the data part of a feedback list reply.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.FeedbackListBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The feedback page as FeedBackPresenter drives it.
 */
public interface FeedBackUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshRefresh();

    void setFeedBackData(FeedbackListBean.DataDTO data);
}
