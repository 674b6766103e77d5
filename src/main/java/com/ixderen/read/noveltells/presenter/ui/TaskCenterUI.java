/*
 * Declares what the task center answers: its lifecycle owner, whether it was opened from the
 * reader, filling in task data with a refresh flag, the first-sign and coupon views, and a jump to
 * the shelf by index.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.TaskCenterBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The task center as TaskCenterPresenter drives it.
 */
public interface TaskCenterUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    boolean isFromReader();

    void setTaskCenterData(TaskCenterBean bean, boolean isRefresh);

    void showFirstSignDislog(String rewardData);

    void showGetCouponsView(String couponsNum);

    void skipToShelf(int index);
}
