/*
 * Decides where a cold start goes and when. initData reads the stored token. With none, it calls
 * FileManager.deleteFile on the SD-card root, fetches the advertising ID on a worker thread and
 * logs in by device; a successful login stores the token and uid and schedules JUMP_TO_MAIN. With
 * a token, it schedules JUMP_TO_MAIN after 300 ms. When the network is up it also calls hm.Init,
 * whose callback feeds operDeepLinkData. The shared fields humbeLinkStatus, isSkipMain and
 * deepLinkData decide whether jumpHandler opens MainActivity at once, waits up to 6 s for that
 * callback, or opens MainActivity and then the delivered link.
 */
package com.ixderen.read.noveltells.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.DataCallback;
import com.lihang.R;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.push.FCMHandle;
import com.ixderen.read.noveltells.utils.AdvertisingIdClient;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.PopManager;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.LoadNoNetView;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DateUtil;

/**
 * Launch screen. With no stored token it logs in by device first. Otherwise it moves on to
 * MainActivity after a short delay, waiting longer when the attribution SDK may still deliver a
 * deep link.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Shows the EXEC_KEY_BACK countdown and stays hidden until its first tick.
     */
    private TextView textViewSkip;
    /**
     * Shown when device login fails. Tapping it retries loginWithDevice with the aaid from the
     * earlier fetch, which is sent as an empty string if that fetch failed.
     */
    private LoadNoNetView noNetView;
    RelativeLayout layoutRoot;
    /**
     * Written on the worker thread in fetchAAIDAndLogin and read on the UI thread. It stays null
     * when the lookup throws.
     */
    private String aaid;

    private static final String HM_GATEWAY = "https://wa.bi4sight.com";

    /**
     * These are the message codes jumpHandler understands. Any other what-value reaching
     * handleMessage throws IllegalStateException.
     */
    private final int JUMP_TO_MAIN = 1;
    private final int LOAD_OPEN_AD = 2;
    private final int EXEC_KEY_BACK = 3;

    private final int JUMP_TO_MAIN_DD_HUMBE = 4;
    /**
     * Seconds left in the EXEC_KEY_BACK countdown. Starting at 5, the label shows 5S, 4S and so on
     * down to 0S. The tick that shows 0S runs the command instead of rescheduling. The value is
     * never reset.
     */
    private int adCount = 5;

    /**
     * operHumBeData sets this to 1 and operDeepLinkData sets it to 2 or 3. Its value when
     * JUMP_TO_MAIN runs therefore tells whether the callback has already arrived.
     */
    private int humbeLinkStatus = 0; // 0 未经过 dd 信标 ，1 由信标打开 跳转打开 6s 主动打开 ，2-由信标打开app 跳转打开书籍 ，3-由信标打开app  无跳转打开主站内容
    /**
     * Kept so that a JUMP_TO_MAIN running after the callback, and the delayed runnable in
     * realOperDeepLinkData, can still open the link.
     */
    private String[] deepLinkData;
    /**
     * Set when JUMP_TO_MAIN runs while the status is still 1. No further JUMP_TO_MAIN follows
     * after that, so a late operDeepLinkData must navigate by itself.
     */
    private boolean isSkipMain = false;

    @SuppressLint("HandlerLeak")
    Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JUMP_TO_MAIN:
                    // Status 0 means hm.Init was never called, because there was no network at
                    // launch, so there is nothing to wait for. In every branch, a set
                    // isPopInvalidUser returns without navigating or finishing, which leaves the
                    // splash on screen.
                    if (humbeLinkStatus == 0) {
                        if (ReaderApplication.isPopInvalidUser){
                            return;
                        }
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        finish();
                    } else if (humbeLinkStatus == 1) {
                        isSkipMain = true;
                        jumpHandler.sendEmptyMessageDelayed(JUMP_TO_MAIN_DD_HUMBE, 6000);
                        showLoaddingDialog("");
                    } else {
                        if (ReaderApplication.isPopInvalidUser){
                            return;
                        }
                        Intent ddMainIntent = new Intent(getActivity(), MainActivity.class);
                        if (humbeLinkStatus == 2){
                            ddMainIntent.putExtra("openBook" , false);
                        }else {
                            ddMainIntent.putExtra("openBook" , true);
                        }
                        startActivity(ddMainIntent);
                        // The deep link is acted on after MainActivity has been started.
                        // realOperDeepLinkData delays it so it runs against the activity that is
                        // current by then.
                        if (deepLinkData != null && deepLinkData.length > 0) {
                            realOperDeepLinkData();
                        }
                        finish();
                    }
                    break;
                case LOAD_OPEN_AD:
                    // When an ad is available it is shown, and its completion sends JUMP_TO_MAIN.
                    // Otherwise MainActivity is started without finish(), so the splash stays in
                    // the back stack.
                    if (AdMaxCoreManager.getInstance().isAdAvailable()) {
                        hideLoaddingDialog();
                        loadOpenAdByMax();
                    } else {
                        if (ReaderApplication.isPopInvalidUser){
                            return;
                        }
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }
                    break;
                case EXEC_KEY_BACK:
                    textViewSkip.setText(adCount + "S");
                    if (textViewSkip.getVisibility() != View.VISIBLE) {
                        textViewSkip.setVisibility(View.VISIBLE);
                    }
                    adCount--;
                    // When adCount steps from 0 to -1, the shell command runs and no further tick
                    // is scheduled. An IOException is only printed.
                    if (adCount == -1) {
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        jumpHandler.sendEmptyMessageDelayed(EXEC_KEY_BACK, 1 * 1000);
                    }
                    break;
                case JUMP_TO_MAIN_DD_HUMBE:
                    // Reached only if operDeepLinkData did not cancel this message.
                    // humbeLinkStatus is therefore still 1, so openBook is true and no deep link
                    // is opened.
                    hideLoaddingDialog();
                    if (ReaderApplication.isPopInvalidUser){
                        return;
                    }
                    Intent ddMainIntent = new Intent(getActivity() , MainActivity.class);
                    if (humbeLinkStatus == 2){
                        ddMainIntent.putExtra("openBook" , false);
                    }else {
                        ddMainIntent.putExtra("openBook" , true);
                    }
                    startActivity(ddMainIntent);
                    finish();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return com.dorretra.R.layout.activity_splash;
    }

    @Override
    protected boolean isNavBarHidden() {
        return false;
    }

    @Override
    protected boolean isStatusBarLightAllowed() {
        return false;
    }

    @Override
    protected void initData() {
        // Written only while empty, so later launches keep the value stored on the first run.
        String ootimeStr  = AppPrefs.getSharedString(this, ReaderConfig.LastFiveMinute);
        if (StringUtil.isEmpty(ootimeStr)){
            AppPrefs.putSharedString(this,ReaderConfig.LastFiveMinute,Utils.LastFiveMinute());
        }
        String token = Utils.getToken(this);
        // Without a network the SDK is never started, and humbeLinkStatus stays 0, so JUMP_TO_MAIN
        // does not wait.
        if (InternetUtils.internet(this)) {
            operHumBeData(token);
        }

        // This path returns before configFireBaseCrash. Crash keys are set after login instead,
        // and navigation only happens through requestSystemSetting once login succeeds.
        if (StringUtil.isEmpty(token)) {
            ReaderApplication.isFirstLaunch = true;//未登录 是第一次启动
            FileManager.deleteFile(FileManager.getSDCardRoot());
            fetchAAIDAndLogin();

            ReadSettingManager.getInstance().setPageMode(PageMode.SCROLL);
            return;
        } else {
            int appTheme = AppThemesUtils.getInstance().getAppTheme();
            ReaderApplication.isFirstLaunch = false;
            FCMHandle.getInstance().handleFCMMsg(getIntent());

            String adUserLevel = AppPrefs.getSharedString(this, "ad_user_level");
            int signOpenAppAds = AppPrefs.getSharedInt(this, "sign_open_app_ads");
            // All three branches schedule JUMP_TO_MAIN after 300 ms. Only the free-user branch
            // with sign_open_app_ads equal to 1 also initializes the ad SDK first.
            if (appTheme == 4 || appTheme == 3) {

                jumpHandler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 300);
            } else if (!TextUtils.isEmpty(adUserLevel) && TextUtils.equals(adUserLevel, "free") && signOpenAppAds == 1) {
                //开屏广告
                initMobileAdsByMax();
                jumpHandler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 300);
            } else {
                jumpHandler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 300);
            }
        }
        // Tags crash reports with the uid already stored for the logged-in user.
        configFireBaseCrash(Utils.getUID(this));
    }


    @Override
    protected void initView() {
        ScreenUtils.setFullScreen(this);
        layoutRoot = (RelativeLayout) findViewById(com.dorretra.R.id.layout_root);
        noNetView = findViewById(com.dorretra.R.id.loadnonet);
        textViewSkip = (TextView) findViewById(com.dorretra.R.id.textview_skip);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithDevice(aaid);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only these two message codes are removed. EXEC_KEY_BACK ticks and the runnable from
        // realOperDeepLinkData stay queued, and that runnable uses AppManager.getCurrentActivity
        // instead of this activity.
        jumpHandler.removeMessages(JUMP_TO_MAIN);
        jumpHandler.removeMessages(JUMP_TO_MAIN_DD_HUMBE);
        hideLoaddingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish(), and onDestroy then cancels the pending jumps, so a back press
        // during the wait exits without opening MainActivity. super.onKeyDown still runs for every
        // key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onViewClick(View view) {

    }

    //初始化开屏
    private void initMobileAdsByMax() {
        Utils.printLogByE("ReaderParams", "**************：请求开屏广告");
        // Of the listener's methods, only uploadOpenAdEvent does work. It forwards each ad event
        // to the local event uploader.
        AdMaxCoreManager.getInstance().initializeSdk(this, 2, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowStart() {

            }

            @Override
            public void onShowAdComplete(boolean isPayAd) {

            }

            @Override
            public void uploadOpenAdEvent(String eventName, String eventCode) {
                HashMap<String, String> eventMap = new HashMap<>();
                // The code is added only when it is non-empty, so the map may be sent empty.
                if (!TextUtils.isEmpty(eventCode)) {
                    eventMap.put("code", eventCode);
                }
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), eventName, eventMap);
            }
        });
    }

    //显示开屏
    private void loadOpenAdByMax() {
        AdMaxCoreManager.getInstance().showAppOpenAd(SplashActivity.this, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete(boolean isPayAd) {
                // Completion sends JUMP_TO_MAIN at once whether or not the ad was paid. If
                // humbeLinkStatus is still 1, that starts the 6 s wait.
                jumpHandler.sendEmptyMessage(JUMP_TO_MAIN);
            }

            @Override
            public void onShowStart() {
            }

            @Override
            public void uploadOpenAdEvent(String eventName, String eventCode) {
                HashMap<String, String> eventMap = new HashMap<>();
                if (!TextUtils.isEmpty(eventCode)) {
                    eventMap.put("code", eventCode);
                }
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), eventName, eventMap);
            }
        });
    }
    private void fetchAAIDAndLogin() {
        // The activity is captured before the thread starts. The login is then posted back onto
        // its UI thread, because loginWithDevice touches views and the dialog.
        final Activity currentActivity = AppManager.getCurrentActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取广告ID
                try {
                    // Any exception leaves aaid null, and login still proceeds with an empty ID.
                    aaid = AdvertisingIdClient.getGoogleAdId(currentActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithDevice(aaid);
                    }
                });
            }
        }).start();
    }

    private void loginWithDevice(String aaid) {
        showLoaddingDialog("");
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("aaid", TextUtils.isEmpty(aaid) ? "" : aaid);
        String paramString = params.generateParamsJson();
        // The request runs on the io scheduler and delivers results on the main thread. RxLife
        // ties the subscription to this activity's lifecycle.
        ShelfApiLibUtils.getInstance().loginWithDevice(paramString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(SplashActivity.this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> response) {
                        hideLoaddingDialog();
                        if (noNetView.getVisibility() != View.GONE) {
                            noNetView.setVisibility(View.GONE);
                        }
                        // A null response or null data returns with the dialog hidden and no jump
                        // scheduled.
                        if (response == null) {
                            return;
                        }
                        final UserInfoItem userInfoItem = response.getData();
                        if (userInfoItem != null) {
                            // Token and uid are saved before requestSystemSetting, which checks
                            // Utils.getToken to decide whether to request the pop and retry failed
                            // orders.
                            AppPrefs.putSharedString(getActivity(), "token", userInfoItem.getUser_token());
                            AppPrefs.putSharedString(getActivity(), "uid", String.valueOf(userInfoItem.getUid()));
                            requestSystemSetting();
                            configFireBaseCrash(""+userInfoItem.getUid());
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable t, String errorMsg, String showMsg) {
                        // Once the activity is finishing, the failure leaves the views alone.
                        if (!isFinishing()) {
                            hideLoaddingDialog();
                            if (noNetView.getVisibility() != View.VISIBLE) {
                                noNetView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void configFireBaseCrash(String uid) {
        // Attaches the uid and the current time from DateUtil as custom keys, so crash reports
        // carry them. It may be called once from initData and again after login.
        CustomKeysAndValues customKeysAndValues = new CustomKeysAndValues.Builder()
                .putString("uid", uid)
                .putString("system_time", DateUtil.getyyyy_MM_dd_HH_mmTime())
                .build();
        FirebaseCrashlytics.getInstance().setCustomKeys(customKeysAndValues);
    }

    private void operHumBeData(String token) {
        // isFirstStart is true only when no token is stored. In that case the global
        // isOperHumbeOper flag is also raised.
        boolean isFirstStart = true;
        // Set before hm.Init so that any JUMP_TO_MAIN arriving before the callback takes the
        // waiting branch.
        humbeLinkStatus = 1;
        if (StringUtil.isEmpty(token)) {
            if (!ReaderApplication.isOperHumbeOper) {
                ReaderApplication.isOperHumbeOper = true;
            }
        } else {
            isFirstStart = false;
        }
        Utils.printLogByE("ReaderParams", "我走了第一次启动的init");
        hm.Init(getApplication(), HM_GATEWAY, "CompleteRegistration", isFirstStart, getString(R.string.app_name), new DataCallback() {
            @Override
            public void CallbackDealwith(String[] output) {
                // The callback ignores its output argument and reads hm.AdvDataRead() instead.
                String dataArray[] = hm.AdvDataRead();
                operDeepLinkData(dataArray);
            }

            @Override
            public void UpdateW2aDataEvent(String str) {

            }
        });
    }

    private void operDeepLinkData(String[] deepLinkData) {
        // The pending timeout is cancelled first so the 6 s path cannot also start MainActivity.
        hideLoaddingDialog();
        if (jumpHandler.hasMessages(JUMP_TO_MAIN_DD_HUMBE)) {
            jumpHandler.removeMessages(JUMP_TO_MAIN_DD_HUMBE);
        }
        if (deepLinkData != null && deepLinkData.length > 0) {
            this.deepLinkData = deepLinkData;
            String deepLinkUrl = deepLinkData[0];
            if (!TextUtils.isEmpty(deepLinkUrl) && deepLinkUrl.contains("nt://")) {
                humbeLinkStatus = 2;
            } else {
                humbeLinkStatus = 3;
            }
            // When isSkipMain is false, JUMP_TO_MAIN has not run yet, so only the status and data
            // are recorded for it to use.
            if (isSkipMain) {
                if (ReaderApplication.isPopInvalidUser){
                    return;
                }
                Intent ddMainIntent = new Intent(getActivity(), MainActivity.class);
                if (humbeLinkStatus == 2){
                    ddMainIntent.putExtra("openBook" , false);
                }else {
                    ddMainIntent.putExtra("openBook" , true);
                }
                startActivity(ddMainIntent);
                realOperDeepLinkData();
                finish();
            }
        } else {
            // A null or empty array means no link is opened. MainActivity gets openBook true.
            humbeLinkStatus = 3;
            if (isSkipMain) {
                if (ReaderApplication.isPopInvalidUser){
                    return;
                }
                Intent ddMainIntent = new Intent(getActivity(), MainActivity.class);
                if (humbeLinkStatus == 2){
                    ddMainIntent.putExtra("openBook" , false);
                }else {
                    ddMainIntent.putExtra("openBook" , true);
                }
                startActivity(ddMainIntent);
                finish();
            }
        }
    }

    private void realOperDeepLinkData() {
        // Index 0 holds the link and the optional index 1 holds the ad id. The 300 ms delay lets
        // MainActivity become the current activity before the scheme is opened.
        jumpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no activity is current, the link is dropped and no event is uploaded.
                Activity activity = AppManager.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                if (deepLinkData != null && deepLinkData.length > 0) {
                    String humBeLinkUrl = deepLinkData[0];
                    HashMap<String, String> eventData = new HashMap<>();
                    eventData.put("deeplink", humBeLinkUrl);
                    if (deepLinkData.length > 1) {
                        eventData.put("ad_id", deepLinkData[1]);
                    }
                    // The event goes to the server as JSON with the deeplink key and an optional
                    // ad_id key, before the scheme is opened.
                    LocalDataUploadUtils.uploadLocalEventToServer(activity, "hm_deeplink_fetched", HttpUtils.getGson().toJson(eventData));
                    Uri deepLinkUrlUri = Uri.parse(humBeLinkUrl);
                    CustomerSchemeUtils.SchemeTo(activity, deepLinkUrlUri);
                }
            }
        }, 300);
    }

    private void requestSystemSetting() {
        // The pop and the order retry run only when a token is stored. The jump is scheduled
        // either way, 100 ms later.
        if (!StringUtil.isEmpty(Utils.getToken(getActivity()))) {
            PopManager.getInstance().requestAndShowPop();
            GooglePayUtil.getInstance().retryFaildOrder();
        }
        // With network at launch the status is 1 here, so this jump starts the 6 s wait unless the
        // callback has already come.
        jumpHandler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 100);
    }
}
