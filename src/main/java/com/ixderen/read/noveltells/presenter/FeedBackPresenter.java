/*
 * Drives the feedback screen: it picks gallery images through PictureSelector, up to a limit, and
 * sends the typed text plus those images to the server. It also loads the paged list of earlier
 * feedback. Two views share the work: backUI supplies the activity, toasts, loading dialog and
 * list display, while topUI holds the picked images and their limit. topUI is only assigned in
 * setTopUI, so that call must come before addPic, removePic, popTipsDialog or submit. Each request
 * runs on the io scheduler, reports back on the main thread and is bound to the lifecycle owner
 * given to the constructor.
 */
package com.ixderen.read.noveltells.presenter;

import android.text.TextUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.FeedBackTopUI;
import com.ixderen.read.noveltells.presenter.ui.FeedBackUI;
import com.ixderen.read.noveltells.utils.GlideEngine;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import ixderen.read.lib_common.net.BaseResponse;

public class FeedBackPresenter extends BaseScope {
    private FeedBackUI backUI;
    private FeedBackTopUI topUI;

    public FeedBackPresenter(FeedBackUI backUI) {
        // The base scope is tied to the view's lifecycle owner, which each RxLife.as(this) below
        // uses so that pending callbacks are dropped once that owner goes away.
        super(backUI.getLifecycleOwner());
        this.backUI = backUI;
    }

    public void setTopUI(FeedBackTopUI topUI) {
        this.topUI = topUI;
    }

    public void addPic() {
        // The picker's selection cap is read from topUI at the moment of the call, so it reflects
        // whatever limit that view reports then.
        int num = topUI.getMaxPicNum();
        PictureSelector.create(backUI.getActivity())
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)
                .isCompress(true)
                .minimumCompressSize(100)
                .isPreviewVideo(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Picked items go to topUI as they are; a cancel leaves the current images
                        // untouched.
                        topUI.addImagePathes(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public void removePic(String filePath) {
        topUI.removePic(filePath);
    }

    public void popTipsDialog() {
        topUI.popTipsDialog();
    }

    public void submit(String content) {
        // Empty or null text stops here with a toast, before the loading dialog is shown, so there
        // is no dialog to hide.
        if (TextUtils.isEmpty(content)) {
            backUI.showToastMsg(LanguageUtil.getString(backUI.getActivity(), R.string.FeedBackActivity_some));
            return;
        }

        backUI.showLoaddingDialog("");
        StringBuilder imageStrs = new StringBuilder();
        ReaderParams params = new ReaderParams(backUI.getActivity());
        params.putExtraParams("content", content);
        List<String> imgs = topUI.getImageStrs();
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                String path = imgs.get(i);
                // Images are joined with "||", each as a data URI labelled JPEG, so two paths give
                // "data:image/jpeg;base64,<a>||data:image/jpeg;base64,<b>". Encoding happens here
                // on the calling thread, and with no images the "imgs" key is left out entirely.
                if (imageStrs.length() > 0) {
                    imageStrs.append("||");
                }
                imageStrs.append("data:image/jpeg;base64," + ImageUtil.imageToBase64(new File(path)));
            }
            params.putExtraParams("imgs", imageStrs.toString());
        }
        String paramsJson = params.generateParamsJson();

        MineApiLibUtils.getInstance().submitFeedBack(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(FeedBackPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
            @Override
            protected void onSuccess(BaseResponse<String> stringBaseResponse) {
                backUI.hideLoaddingDialog();
                // Success closes the whole feedback activity, while failure below only hides the
                // dialog and leaves the text and images in place for another try.
                backUI.getActivity().finish();
            }

            @Override
            protected void handleFailure(Throwable e, String errorCode, String error) {
                backUI.hideLoaddingDialog();
            }
        });

    }

    public void requestFeedBackData(int page, boolean isShowLoad) {
        if (isShowLoad) {
            backUI.showLoaddingDialog("");
        }
        ReaderParams params = new ReaderParams(backUI.getActivity());
        // The page is sent as text, along with the device's default time zone ID, for example
        // "Europe/Paris".
        params.putExtraParams("page", "" + page);
        params.putExtraParams("time_zone", TimeZone.getDefault().getID());
        String paramsJson = params.generateParamsJson();
        MineApiLibUtils.getInstance().requestFeedBackData(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(FeedBackPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<FeedbackListBean.DataDTO>>() {
                    @Override
                    protected void onSuccess(BaseResponse<FeedbackListBean.DataDTO> response) {
                        if (response != null) {
                            FeedbackListBean.DataDTO simpleDataResult = response.getData();
                            // A null response or null data leaves the shown list unchanged, but
                            // the loading state below still ends.
                            if (simpleDataResult != null) {
                                backUI.setFeedBackData(simpleDataResult);
                            }
                        }
                        // isShowLoad picks how loading ends: with the dialog, it is hidden after
                        // 150 ms on success and at once on failure; without it, the
                        // pull-to-refresh indicator is finished.
                        if (isShowLoad) {
                            backUI.delayHideLoaddingDialog(150);
                        } else {
                            backUI.finshRefresh();
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {
                        if (isShowLoad) {
                            backUI.hideLoaddingDialog();
                        } else {
                            backUI.finshRefresh();
                        }
                    }
                });
    }

}
