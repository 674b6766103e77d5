/*
 * Turns each RxJava response and error into calls on hooks that subclasses override. onNext
 * switches on the response's string code: success codes reach onSuccess, and some codes add
 * toasts, a user-info refresh or an invalid-user dialog. Failures end in handleFailure, which
 * calls onFailure and then the three-argument onError. Transport errors, and a missing network at
 * subscribe time, go through onError(Throwable) and onFail, which also end in handleFailure.
 */
package com.ixderen.read.noveltells.http;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.FacebookActivity;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.exception.DataErrorException;
import ixderen.read.lib_common.net.exception.NetErrorException;

import retrofit2.HttpException;

public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {
    public static final String NET_CODE_SUCESS = "0";  // 请求成功

    /**
     * An HttpException passes its status as the code, so 404 becomes "404", and its error body as
     * the message, which is empty if the body cannot be read. Other errors pass an empty code and
     * a new exception of the matching kind, keeping only the message.
     */
    private void onFail(Throwable e) {  // 请求发生的异常，统一在此处理
        if (e instanceof HttpException) {
            int code = 0;
            String errorMsg = "";
            try {
                code = ((HttpException) e).code();
                errorMsg = ((HttpException) e).response().errorBody().string();
                if (errorMsg == null) {
                    errorMsg = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMsg = "";
            }
            handleFailure(e, code + "", errorMsg);
        } else if (e instanceof NetErrorException) {
            handleFailure(new NetErrorException(), "", e.getMessage());
        } else {
            handleFailure(new DataErrorException(), "", e.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // When offline, the subscription is disposed at once and the failure ends in handleFailure
        // with a NetErrorException and an empty code.
        if (!NetworkUtils.isConnected()) {
            d.dispose();
            onError(new NetErrorException("No network available now. Please check your network."));
        }
    }

    @Override
    public void onNext(T response) {
        if (response != null) {

            switch (response.getCode()) {
                case "0"://CODE成功
                    onSuccess(response);
                    break;
                // 315 counts as success but also shows the server message.
                case "315":
                    ToastUtils.showShort(response.getMsg());
                    onSuccess(response);
                    break;
                case "701":
                case "802":
                    handleFailure(null, "", response.getMsg());
                    break;
                case "301"://刷新mine信息

                    // The user center is flagged for refresh and a MineMessage is posted only for
                    // a logged-in user. The failure hooks then run with an empty code and message
                    // in every case.
                    if (Utils.isLogin(ReaderApplication.getAppContext())){
                        ReaderConfig.REFREASH_USERCENTER=true;//刷新mine信息
                        MineMessage message = new MineMessage("mine_message_reference_userinfo");
                        EventBusUtils.getInstanse().postEvent(message);
                        ToastUtils.showShort(response.getMsg());
                    }
                    handleFailure( null,"", "");
                    break;
                case "331":
                case "332":
                    // 331 and 332 go only to onSpecialResponse, which does nothing unless
                    // overridden; neither onSuccess nor the failure hooks run.
                    onSpecialResponse(new DataErrorException(),response.getCode(), response);
                    break;
                default:
                    // Every other code shows its message, except 311 and 300.
                    if (!response.getCode().equals("311") && !response.getCode().equals("300")) {
                        ToastUtils.showShort(response.getMsg());
                    }
                    if (response.getCode().equals("300") || response.getCode().equals("334")) {
                        final Activity activity = AppManager.getCurrentActivity();
                        if (activity != null && !(activity instanceof FacebookActivity)) {
                            // isPopInvalidUser lets the dialog show once per process, so later 300
                            // or 334 responses skip it. The dialog is built on the UI thread and
                            // cannot be cancelled, and confirming clears the token.
                            if (!ReaderApplication.isPopInvalidUser) {
                                ReaderApplication.isPopInvalidUser = true;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Dialog dialog = new BaseAlertDialog(activity, 4, "Tips", "The current user has been deleted, Need to restart the App.", new BaseAlertDialog.OnListener() {
                                            @Override
                                            public void onConfirm() {
                                                Utils.clearUserToken(activity);
                                            }

                                            @Override
                                            public void onCacel() {
                                            }
                                        });
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                });

                            }
                        } else {
                            // With no current activity, or while FacebookActivity is in front, the
                            // token is cleared without asking.
                            Utils.clearUserToken(activity);
                        }
                    }
                    handleFailure(null, response.getCode(), response.getMsg());
                    break;
            }

        } else {
            // A null response reaches handleFailure through onFail as a DataErrorException with
            // the message "Json formatter error".
            onError(new DataErrorException("Json formatter error"));
        }
    }

    protected abstract void onSuccess(T response);

    protected void onSpecialResponse(final Throwable t, final String code, T response) {
    }

    /**
     * This is the common exit for failures; t is null for failures the server reports in its code.
     */
    protected void handleFailure(final Throwable t, final String code, final String msg) {
        onFailure(t, code, msg);
        onError(t, code, msg);
    }

    protected void onFailure(Throwable t, String code, String msg) {
    }

    protected void onError(Throwable t, String code, String msg) {
    }
}
