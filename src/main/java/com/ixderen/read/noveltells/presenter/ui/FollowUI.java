/*
 * Declares what the followed-authors page answers: its lifecycle owner, ending the refresh,
 * showing follow data, marking one item as selected, and taking removed entries either in bulk or
 * one at a time.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.FollowBean;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The followed-authors page as FollowPresenter drives it.
 */
public interface FollowUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void deleteSuccess(List<FollowBean.List> deleted);

    void finshRefersh();

    void setFollowData(FollowBean followBean);

    void setItemSelectStatus(FollowBean.List item);

    void unFollowSingleList(FollowBean.List item);
}
