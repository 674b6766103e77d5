/*
 * Loads an author's page and lets the user follow that author, handing results to the AuthorUI it
 * was built with. Both requests run on an io thread and deliver on the main thread. They are bound
 * through RxLife to the lifecycle owner taken from the UI in the constructor, so they end with
 * that screen. A successful follow refetches page one so the shown data reflects the new state.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.AuthorUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;

public class AuthorPresenter extends BaseScope {
    private AuthorUI authorUI;

    /**
     * authorUI must not be null, because its lifecycle owner is read before the field is even set.
     */
    public AuthorPresenter(AuthorUI authorUI) {
        super(authorUI.getLifecycleOwner());
        this.authorUI = authorUI;
    }

    /**
     * 关注作者
     *
     * @param authorId
     */
    public void followAuthor(final String authorId) {
        authorUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(authorUI.getActivity());
        params.putExtraParams("author_id", authorId);
        String json = params.generateParamsJson();

        MineApiLibUtils.getInstance()
                .followAuthor(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {

                    @Override
                    protected void onSuccess(BaseResponse<Object> response) {
                        authorUI.hideLoaddingDialog();
                        // Refetches page one, not the page in view, so the screen picks up the
                        // follow through the normal data path.
                        requestAuthorData(authorId, "1");
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {
                        authorUI.hideLoaddingDialog();
                    }
                });

    }
    /**
     * 请求数据
     *
     * @param authorId
     */
    public void requestAuthorData(String authorId, String pageNumber) {
        ReaderParams params = new ReaderParams(authorUI.getActivity());
        params.putExtraParams("author_id", authorId);
        params.putExtraParams("page_num", pageNumber);
        String json = params.generateParamsJson();

        MineApiLibUtils.getInstance()
                .requestAuthorData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<AuthorInfoBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<AuthorInfoBean> response) {
                        // finshRefersh runs on success and on failure, so the refresh indicator
                        // always stops. A null response or null data leaves the shown author data
                        // unchanged.
                        authorUI.finshRefersh();
                        if (response != null) {
                            AuthorInfoBean data = response.getData();
                            if (data != null) {
                                authorUI.setAuthorData(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorCode, String errorMsg) {
                        authorUI.finshRefersh();
                    }
                });
    }

    public void skipToInfoOrReaderPage(int tagType) {
        // Pure delegation; the tag type reaches the UI unchanged.
        authorUI.skipToInfoOrReaderPage(tagType);
    }
}
