package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.CommentListBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The comment list as CommentPresenter and the reply views drive it.
 */
public interface CommentUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    String getCurrentBookID();

    String getCurrentChapterID();

    void deleteComment(String commentId);

    void finshRefersh();

    void setCommentList(CommentListBean commentListBean);

    void updateLikeStatus(String commentId);
}
