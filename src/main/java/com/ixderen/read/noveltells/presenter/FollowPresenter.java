/*
 * Backs the followed-authors list: it loads the list page by page, passes item selection to the
 * view, unfollows a batch of authors on the server and opens an author's page. FollowUI owns the
 * list and its selection; this class only builds request parameters and routes results back to it.
 * Network calls run on the io scheduler, return on the main thread and end with the lifecycle
 * owner passed to the constructor.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;

import com.ixderen.read.noveltells.activity.AuthorActivity;
import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.FollowUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

public class FollowPresenter extends BaseScope {
    private FollowUI followUI;

    public FollowPresenter(FollowUI followUI) {
        super(followUI.getLifecycleOwner());
        this.followUI = followUI;
    }

    public void unFollowList(FollowBean.List followSingleBean) {
        // The item's select status is set through the view first, and only then does the same item
        // go to the view's single-unfollow handler.
        setItemSelectStatus(followSingleBean);
        followUI.unFollowSingleList(followSingleBean);
    }

    public void deleteAllAuthors(List<FollowBean.List> allAuthors) {
        // Ids are joined with a leading comma that substring(1) then drops: ids 3, 7 and 9 give
        // ",3,7,9" and then "3,7,9". The list must be non-empty, since substring(1) on an empty
        // string throws.
        StringBuilder ids = new StringBuilder();
        for (FollowBean.List followSingleBean : allAuthors) {
            ids.append("," + followSingleBean.getId());
        }
        String author_ids = ids.toString().substring(1);
        synDeleteDataToServer(author_ids, allAuthors);
    }

    public void setItemSelectStatus(FollowBean.List item) {
        followUI.setItemSelectStatus(item);
    }

    public void requestFollowData(int page, boolean isShowLoad) {
        if (isShowLoad) {
            followUI.showLoaddingDialog("");
        }
        ReaderParams params = new ReaderParams(followUI.getActivity());
        // The page number is sent as text under "page_num".
        params.putExtraParams("page_num", page + "");
        String paramsJson = params.generateParamsJson();
        MineApiLibUtils.getInstance().requestFollowData(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(FollowPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<FollowBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<FollowBean> followSimpleDataResult) {
                        if (isShowLoad) {
                            followUI.hideLoaddingDialog();
                        }
                        // The refresh indicator ends on success and on failure, whatever
                        // isShowLoad is. The data is set only when both the response and its data
                        // are non-null.
                        followUI.finshRefersh();
                        if (followSimpleDataResult != null) {
                            FollowBean authorfollow = followSimpleDataResult.getData();
                            if (authorfollow != null) {
                                followUI.setFollowData(authorfollow);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {
                        if (isShowLoad) {
                            followUI.hideLoaddingDialog();
                        }
                        followUI.finshRefersh();
                    }
                });
    }

    private void synDeleteDataToServer(String author_ids, List<FollowBean.List> unSelectLists) {
        ReaderParams params = new ReaderParams(followUI.getActivity());
        params.putExtraParams("author_ids", author_ids);
        String paramsJson = params.generateParamsJson();

        MineApiLibUtils.getInstance().synDeleteDataToServer(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(FollowPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> baseResponse) {
                        followUI.hideLoaddingDialog();
                        // The same list that was sent goes back to the view as the removed items.
                        // On failure nothing is removed and a fixed toast is shown.
                        followUI.deleteSuccess(unSelectLists);
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {
                        followUI.hideLoaddingDialog();
                        followUI.showToastMsg("Delete failed, please try again later");
                    }
                });
    }


    public void skipToAuthorPage(FollowBean.List item) {
        Activity activity = followUI.getActivity();
        // The author's id is passed as a string extra named "authorId".
        activity.startActivity(new Intent(activity, AuthorActivity.class).putExtra("authorId", item.getId() + ""));
    }
}
