/*
 * Fetches a startup payload from the server and turns it into on-screen prompts. requestAndShowPop
 * sends device storage figures, and on success initPopUp stores the returned settings in
 * preferences, resets the daily ad counters when the date has changed, and then chooses among an
 * image pop-up, a text pop-up, a check-in dialog and an app-open ad screen. Image pop-ups are
 * downloaded on a background thread, and both kinds of pop-up reach the handler as messages; the
 * handler builds the dialog on the current activity and logs show and click events. The isAppStart
 * flag is false until the first initPopUp call on an instance finishes, and it changes which
 * prompts appear.
 */
package com.ixderen.read.noveltells.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.noveltells.activity.AppOpenAdActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.dialog.CheckInDialog;
import com.ixderen.read.noveltells.dialog.DayCheckInDialog;
import com.ixderen.read.noveltells.dialog.ShowImageDialog;
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.ServerBase;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;

public class PopManager {

    /**
     * Shared instance created on the first getInstance call; the class lock with a second null
     * check keeps two threads that race past the first check from both constructing it.
     */
    private static PopManager manager = null;
    /**
     * Kept in a field so the confirm callback can dismiss it; each new image pop-up replaces the
     * reference.
     */
    private ShowImageDialog showImageDialog;
    private BaseAlertDialog baseAlertDialog;
    /**
     * Values for Message.what, used to route work to the two branches of the handler.
     */
    private final int FETCH_IMAGE_FINISH = 1;
    private final int SHOW_MESSAGE_POP = 2;
    /**
     * False until the end of the first initPopUp call; the sign-in and app-open ad rules below
     * behave differently on that first call.
     */
    private boolean isAppStart = false;

    public static PopManager getInstance() {
        if (manager == null) {
            synchronized (PopManager.class) {
                if (manager == null) {
                    manager = new PopManager();
                }
            }
        }
        return manager;
    }

    /**
     * Public, so an instance built here does not share isAppStart or the dialog fields with the
     * one returned by getInstance.
     */
    public PopManager() {
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PopManager, so
     * both pop-up branches run there; that thread must have a Looper, or construction throws.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // msg.obj carries the decoded bitmap, and the bundle carries the id, click target
                // and activeId that setImageURL packed.
                case FETCH_IMAGE_FINISH:
                    Bitmap firstItem = (Bitmap) msg.obj;
                    String schemeUrl = msg.getData().getString("schemeUrl");
                    String id = msg.getData().getString("id");
                    int activeId = msg.getData().getInt("activeId");

                    // pop_show is logged only now, after the download has succeeded, with an empty
                    // string in place of a null URL.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("id", id);
                    param.put("url", StringUtil.empytDefaultValue(schemeUrl,""));
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_show", param);

                    // The dialog is attached to whichever activity is current when the message is
                    // handled, which may differ from the one that started the request.
                    showImageDialog = new ShowImageDialog(AppManager.getCurrentActivity(), firstItem, new ShowImageDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                        // A positive activeId opens WebViewActivity with a fixed query suffix and
                        // the uid appended; the suffix begins with '&', so schemeUrl is expected
                        // to already contain a query string. Otherwise a non-empty schemeUrl goes
                        // to CustomerSchemeUtils, and with neither, the tap only logs and
                        // dismisses.
                        if(activeId>0){
                                AppManager.getCurrentActivity().startActivity(new Intent(AppManager.getCurrentActivity(),WebViewActivity.class).putExtra("result",schemeUrl+"&product=1&is_app=1&recommend_id=4&uid="+ Utils.getUID(AppManager.getCurrentActivity())));
                            }else if (StringUtil.isNotEmpty(schemeUrl)) {
                                CustomerSchemeUtils.SchemeTo(AppManager.getCurrentActivity(), Uri.parse(schemeUrl));
                            }
                            // In this branch pop_click is logged on every confirm, even when
                            // nothing was opened.
                            HashMap<String, String> param = new HashMap<>();
                            param.put("id", id);
                            param.put("url", StringUtil.empytDefaultValue(schemeUrl,""));
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_click", param);
                            showImageDialog.dismiss();
                        }
                    });
                    // Not cancelable, so the back key cannot close it; the confirm callback is the
                    // path that dismisses it.
                    showImageDialog.setCancelable(false);
                    showImageDialog.show();
                    break;

                // Text pop-up scheduled by initPopUp one second after the server response;
                // pop_show was already logged there.
                case SHOW_MESSAGE_POP:
                    String schemeUrl1 = msg.getData().getString("schemeUrl");
                    String id2 = msg.getData().getString("id");
                    String title2 = msg.getData().getString("title");
                    String content2 = msg.getData().getString("message");
                    int activeId1 = msg.getData().getInt("activeId");

                    baseAlertDialog = new BaseAlertDialog(AppManager.getCurrentActivity(), 2, title2, content2, new BaseAlertDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            // Unlike the image branch, activeId is consulted only when a URL is
                            // present, and an empty URL means no navigation and no pop_click
                            // event.
                            if (StringUtil.isNotEmpty(schemeUrl1)) {
                                if(activeId1>0){
                                    AppManager.getCurrentActivity().startActivity(new Intent(AppManager.getCurrentActivity(),WebViewActivity.class).putExtra("result",schemeUrl1+"&product=1&is_app=1&recommend_id=4&uid="+ Utils.getUID(AppManager.getCurrentActivity())));
                                }else {
                                    CustomerSchemeUtils.SchemeTo(AppManager.getCurrentActivity(), Uri.parse(schemeUrl1));
                                }
                                HashMap<String, String> param = new HashMap<>();
                                param.put("id", id2);
                                param.put("url", StringUtil.empytDefaultValue(schemeUrl1,""));
                                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_click", param);
                            }
                            baseAlertDialog.dismiss();
                        }

                        @Override
                        public void onCacel() {

                        }
                    });
                    baseAlertDialog.setCancelable(false);
                    baseAlertDialog.show();
                    break;
            }
        }

        ;
    };

    /**
     * Runs on the main thread, because the request in requestAndShowPop observes on it.
     * getMessage() and getSystem_setting() are dereferenced without checks, so both must be
     * non-null.
     */
    private void initPopUp(ReadPointBean readPointBean, Activity activity) {
        ReadPointBean.Message message = readPointBean.getMessage();
        SystemSettingUtis.SystemSetting systemSettings = readPointBean.getSystem_setting();
        // Published to SystemSettingUtis first so that the dialogs shown later in this call can
        // read the new settings and sign data.
        SystemSettingUtis.getInstance().setSystemSettings(systemSettings);
        SystemSettingUtis.getInstance().setSign_data(readPointBean.getSign_data());

        operReport(systemSettings.getRetetaion_day());

        // Server values are copied into preferences; integer settings are stored as strings by
        // appending "", while show_auto_pay_chapter is always forced to 1 whatever the server
        // sent.
        AppPrefs.putSharedString(activity, "ad_cache_bookid", systemSettings.getBook_id());
        AppPrefs.putSharedString(activity, "skip_subscribe_page", systemSettings.getClick_btn_to_page() + "");
        AppPrefs.putSharedString(activity, "user_vip", systemSettings.getUser_vip() + "");
        AppPrefs.putSharedString(activity, "ad_user_level", systemSettings.getUser_level());
        AppPrefs.putSharedInt(activity, "sign_banner_ads", systemSettings.getSign_banner_ads());
        AppPrefs.putSharedInt(activity, "sign_open_app_ads", systemSettings.getSign_open_app_ads());
        AppPrefs.putSharedInt(activity, "show_auto_pay_chapter", 1);
        // Each guide flag is true only when the server sends exactly 1.
        AppPrefs.putSharedBoolean(activity, "pop_login_info_page_task_line", systemSettings.getUserGuide2taskCenter() == 1 ? true : false);
        AppPrefs.putSharedBoolean(activity, "pop_login_info_page_charge_line", systemSettings.getUserGuide2PaySuccess() == 1 ? true : false);
        // The stored date is compared as text with today's value in "yyyy MM dd" form, so any
        // change of calendar day triggers the reset below.
        String adCountDateSp = AppPrefs.getSharedString(activity, "ad_count_data", "");
        String current_date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy MM dd");
        int ad_jl_count = AppPrefs.getSharedInt(activity, "ad_jlsp_count");
        int ad_cp_count = AppPrefs.getSharedInt(activity, "ad_cp_count");

        // The two daily limits are rewritten together whenever either one differs from the stored
        // value.
        if (ad_jl_count != systemSettings.getAd_jlsp_count() || ad_cp_count != systemSettings.getAd_cp_count()) {
            AppPrefs.putSharedInt(activity, "ad_jlsp_count", systemSettings.getAd_jlsp_count());
            AppPrefs.putSharedInt(activity, "ad_cp_count", systemSettings.getAd_cp_count());
        }

        int failed_ad_jl_count = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
        // The limit for failed reward ad fills is synced the same way, on its own.
        if(systemSettings.getNo_ad_reward_number()!=failed_ad_jl_count) {
            AppPrefs.putSharedInt(activity, "ad_jlsp_failed_count", systemSettings.getNo_ad_reward_number());
        }

        //当sp中为空时
        if (TextUtils.isEmpty(adCountDateSp)) {
            // The first run and a new day write the same four values; a restart on the same day
            // keeps the counters as they were.
            AppPrefs.putSharedString(activity, "ad_count_data", current_date); //设置日期
            AppPrefs.putSharedInt(activity, "ad_jlsp_current_count", 0);//重置每日激励视频观看次数
            AppPrefs.putSharedInt(activity, "ad_cp_current_count", 0); //重置每日插屏观看次数
            AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", 0);//重置每日广告填充失败次数
        } else {
            //如果不是今天的数据就清空
            if (!TextUtils.equals(adCountDateSp, current_date)) {
                AppPrefs.putSharedString(activity, "ad_count_data", current_date);
                AppPrefs.putSharedInt(activity, "ad_jlsp_current_count", 0);
                AppPrefs.putSharedInt(activity, "ad_cp_current_count", 0);
                AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", 0);
            }
        }

        // A null type shows no pop-up, "system_image" downloads an image, and any other type shows
        // a text dialog.
        if (message.getType() == null) {

        } else if ("system_image".equals(message.getType())) {
            // The argument order matters: getUrl() becomes the click target, and getContent() is
            // the address the image is downloaded from.
            setImageURL(message.getId(), message.getActive_id(), message.getUrl(), message.getContent());
        } else {

            HashMap<String, String> param = new HashMap<>();
            param.put("id", message.getId());
            param.put("url", StringUtil.empytDefaultValue(message.getUrl(),""));
            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_show", param);

            android.os.Message msg = new android.os.Message();
            msg.what = SHOW_MESSAGE_POP;
            Bundle bundle = new Bundle();
            bundle.putString("schemeUrl", message.getUrl());
            bundle.putString("id", message.getId());
            bundle.putString("title", message.getTitle());
            bundle.putString("message", message.getContent());
            bundle.putInt("activeId", message.getActive_id());
            msg.setData(bundle);
            // The text dialog is posted with a 1000 ms delay, so it is created on whatever
            // activity is current a second later.
            handler.sendMessageDelayed(msg, 1000);
        }

        // A value of 1 shows the check-in dialog; any other value takes the app-open ad path
        // instead, so at most one of the two appears.
        if (systemSettings.getSign_pop_show() == 1){
            Activity activity1 = AppManager.getCurrentActivity();
            if(activity1!=null) {
                // Defaults to -1 when nothing is stored; a stored 1 suppresses the check-in dialog
                // on the first run only.
                int intoActivity = AppPrefs.getSharedInt(activity1, ReaderConfig.intoActivity, -1);
                int theme = AppThemesUtils.getInstance().getAppTheme();
                // After the first run the dialog shows regardless of intoActivity. Themes 0 and 1
                // use CheckInDialog and every other theme uses DayCheckInDialog; the same split
                // applies on the first run.
                if (isAppStart) {
                    if (theme == 1 || theme == 0) {
                        CheckInDialog checkInDialog = new CheckInDialog(activity1);
                        SignInfoBean signInfoBean = readPointBean.getSign_data();
                        if (!Utils.isDestory(activity1)) {
                            // The flag is set before the dialog appears, and when the dialog
                            // closes a TaskCenterMessage is posted on EventBus so subscribers can
                            // react.
                            SystemSettingUtis.getInstance().setPopTaskCenter(true);
                            checkInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
                                }
                            });
                            checkInDialog.show();
                            checkInDialog.setSignInfo(signInfoBean);
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");
                        }
                    } else {
                        DayCheckInDialog checkInDialog = new DayCheckInDialog(activity1);
                        SignInfoBean signInfoBean = readPointBean.getSign_data();
                        if (!Utils.isDestory(activity1)) {
                            SystemSettingUtis.getInstance().setPopTaskCenter(true);
                            checkInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
                                }
                            });
                            checkInDialog.show();
                            checkInDialog.setSignInfo(signInfoBean);
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");
                        }
                    }
                } else {
                    // First run: the same two dialogs, shown only when intoActivity is not 1.
                    if (theme == 1 || theme == 0) {
                        if (intoActivity != 1) {
                            CheckInDialog checkInDialog = new CheckInDialog(activity1);
                            SignInfoBean signInfoBean = readPointBean.getSign_data();
                            if (!Utils.isDestory(activity1)) {
                                SystemSettingUtis.getInstance().setPopTaskCenter(true);
                                checkInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
                                    }
                                });
                                checkInDialog.show();
                                checkInDialog.setSignInfo(signInfoBean);
                                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");
                            }
                        }
                    } else {
                        if (intoActivity != 1) {
                            DayCheckInDialog checkInDialog = new DayCheckInDialog(activity1);
                            SignInfoBean signInfoBean = readPointBean.getSign_data();
                            if (!Utils.isDestory(activity1)) {
                                SystemSettingUtis.getInstance().setPopTaskCenter(true);
                                checkInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
                                    }
                                });
                                checkInDialog.show();
                                checkInDialog.setSignInfo(signInfoBean);
                                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");
                            }
                        }
                    }
                }
            }
        } else {

            // The first run never shows an app-open ad. The early returns skip the assignment at
            // the end of the method, but by then isAppStart is already true.
            if (isAppStart) {
                if(AppThemesUtils.getInstance().getAppTheme() == 4){
                    return;
                }
                // Both values were written from this same response a few lines above, so they
                // reflect the current server settings.
                String levelType = AppPrefs.getSharedString(activity, "ad_user_level");
                int openAdLevel = AppPrefs.getSharedInt(activity, "sign_open_app_ads");
                if (openAdLevel == 0) {
                    return;
                }
                // An ad opens only for the "free" level when AdMaxCoreManager reports one is
                // available; overridePendingTransition(0, 0) turns off the switch animation.
                if (!TextUtils.isEmpty(levelType) && TextUtils.equals(levelType, "free") && AdMaxCoreManager.getInstance().isAdAvailable()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, AppOpenAdActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            }
        }

        // Every later call on this instance follows the non-first-run rules.
        isAppStart = true;
    }

    /**
     * appdays 2 sends both the day-2 and the day-7 events, 7 sends only the day-7 event, and 0 or
     * any other value sends nothing.
     */
    private void operReport(int appdays) {
        if (appdays == 0) return;
        if (appdays == 2) {
            LocalDataUploadUtils.uploadFbEvent("retetaion_day_2", null);
            LocalDataUploadUtils.uploadEventToWeb2App("retetaion_day_2");

            LocalDataUploadUtils.uploadFbEvent("retetaion_day_7", null);
            LocalDataUploadUtils.uploadEventToWeb2App("retetaion_day_7");
        } else if (appdays == 7) {
            LocalDataUploadUtils.uploadFbEvent("retetaion_day_7", null);
            LocalDataUploadUtils.uploadEventToWeb2App("retetaion_day_7");

        }

    }

    /**
     * url is the image address to download, and schemeUrl is the tap target passed on to the
     * dialog.
     */
    private void setImageURL(String id, int activeId, String schemeUrl, String url) {

        // Runs on a new thread because Android throws NetworkOnMainThreadException for network
        // access on the main thread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    // The address is first passed through ServerBase.rewrite, and then the raw
                    // HttpURLConnection is used.
                    URL PicUrl = new URL(ServerBase.rewrite(url));
                    connection = (HttpURLConnection) PicUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // Only the connect timeout is set, so a slow body read is not limited by this
                    // call.
                    connection.setConnectTimeout(10000);         //设置请求过时时间为10秒
                    int code = connection.getResponseCode();

                    // Any status other than 200 sends no message, so no image pop-up and no
                    // pop_show event follow.
                    if (code == HttpURLConnection.HTTP_OK) {  //获得服务器响应码
                        inputStream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);        //利用Bitmap解码图片
                        android.os.Message msg = new android.os.Message();
                        msg.what = FETCH_IMAGE_FINISH;
                        msg.obj = bitmap;
                        Bundle bundle = new Bundle();
                        bundle.putString("schemeUrl", schemeUrl);
                        bundle.putString("id", id);
                        bundle.putInt("activeId", activeId);
                        msg.setData(bundle);
                        // The bitmap crosses to the handler's thread inside the Message, where the
                        // dialog is built.
                        handler.sendMessage(msg);
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream and connection are released in every outcome, including a non-200
                    // status or an exception.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();

    }


    /**
     * Entry point. The activity current at call time is captured here and later used for
     * preference writes and for starting AppOpenAdActivity.
     */
    public void requestAndShowPop() {

        Activity activity = AppManager.getCurrentActivity();
        ReaderParams mParams = new ReaderParams(activity);
        // Total and available sizes of external and internal storage are sent as strings in the
        // request parameters.
        mParams.putExtraParams("ettotal_size",""+Utils.getExternalTotalSize());
        mParams.putExtraParams("etavailable_size",""+Utils.getExternalAvailableSize());
        mParams.putExtraParams("ittotal_size",""+Utils.getInternalTotalSize());
        mParams.putExtraParams("itavailable_size",""+Utils.getInternalAvailableSize());
        String params = mParams.generateParamsJson();
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // which initPopUp's dialogs and activity starts rely on.
        ShelfApiLibUtils.getInstance().requestAndShowPop(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ReadPointBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ReadPointBean> readPointBeanBaseResponse) {
                        // A null response or null data ends the flow silently: no settings are
                        // saved, and isAppStart stays unchanged.
                        if(readPointBeanBaseResponse!=null){
                            ReadPointBean readPointBean = readPointBeanBaseResponse.getData();
                            if(readPointBean!=null){
                                initPopUp(readPointBean,activity);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable t, String exceptionReason, String error) {

                    }
                });

    }

    private void checkLoadAd(Activity activity,int value){
    }
}
