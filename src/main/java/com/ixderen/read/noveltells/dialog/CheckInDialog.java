/*
 * Shows a full-width, top-anchored check-in dialog with a seven-day reward strip and one action
 * button whose meaning depends on the latest sign-in state. The button either posts a plain
 * sign-in, runs a UMP consent check and then a rewarded ad whose finish is reported to the server,
 * or claims an ad reward already earned. Each successful request ends in requestCheckinData, which
 * fetches task-center data and passes its sign_info to setSignInfo to redraw the button and day
 * slots. The only shared state is signInfoBean, written by setSignInfo and read by the click
 * handler. A loading dialog opened before a request is closed by setSignInfo or by the error
 * paths.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.CheckInSuccess;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class CheckInDialog extends Dialog {

    /**
     * Root of the coupon-gain overlay that showGetCouponsView shows for 1500 ms; textViewCoupons
     * holds its text.
     */
    private ConstraintLayout layoutRoot;
    private TextView textViewCoupons;

    /**
     * Shows the sign_days count from the latest sign info.
     */
    private TextView check_days;
    /**
     * Each of these seven-slot arrays maps index i to the day i+1 view ids, and setSignInfo
     * addresses them by position in the sign_day list.
     */
    private TextView[] dayTexts;
    private ImageView[] maskStars;
    private ImageView[] maskCheckedS;
    private ImageView[] iconBottomChecked;
    /**
     * Extra strip pieces reshaped only when sign_days is 4 or more.
     */
    private ImageView iconBottom4p;
    private ImageView iconBottom5p;
    private ImageView[] shans;
    private TextView checkInBtn;

    /**
     * Null until setSignInfo first runs. While it is null a button click takes the plain sign-in
     * path.
     */
    private SignInfoBean signInfoBean;
    /**
     * Read once in onCreate. A value of 1 selects the novel layout and the _fa7199/_ffc65a
     * drawable set; any other value selects the _686bfb/_ff539c set.
     */
    private int appTheme;

    public CheckInDialog(@NonNull Context context) {
        super(context, R.style.FullDialog);
    }

    /**
     * Looks views up in the content set by onCreate, so it must run after setContentView, and both
     * layouts must contain every id used here.
     */
    private void initView() {
        layoutRoot = findViewById(R.id.layout_get_coupons_dialog);
        textViewCoupons = findViewById(R.id.textview_get_coupons_dialog);

        shans = new ImageView[7];
        shans[0] = findViewById(R.id.day_shan1);
        shans[1] = findViewById(R.id.day_shan2);
        shans[2] = findViewById(R.id.day_shan3);
        shans[3] = findViewById(R.id.day_shan4);
        shans[4] = findViewById(R.id.day_shan5);
        shans[5] = findViewById(R.id.day_shan6);
        shans[6] = findViewById(R.id.day_shan7);

        maskStars = new ImageView[7];
        maskStars[0] = findViewById(R.id.mask_star1);
        maskStars[1] = findViewById(R.id.mask_star2);
        maskStars[2] = findViewById(R.id.mask_star3);
        maskStars[3] = findViewById(R.id.mask_star4);
        maskStars[4] = findViewById(R.id.mask_star5);
        maskStars[5] = findViewById(R.id.mask_star6);
        maskStars[6] = findViewById(R.id.mask_star7);

        maskCheckedS = new ImageView[7];
        maskCheckedS[0] = findViewById(R.id.mask_checked1);
        maskCheckedS[1] = findViewById(R.id.mask_checked2);
        maskCheckedS[2] = findViewById(R.id.mask_checked3);
        maskCheckedS[3] = findViewById(R.id.mask_checked4);
        maskCheckedS[4] = findViewById(R.id.mask_checked5);
        maskCheckedS[5] = findViewById(R.id.mask_checked6);
        maskCheckedS[6] = findViewById(R.id.mask_checked7);

        iconBottomChecked = new ImageView[7];
        iconBottomChecked[0] = findViewById(R.id.icon_bottom_checked1);
        iconBottomChecked[1] = findViewById(R.id.icon_bottom_checked2);
        iconBottomChecked[2] = findViewById(R.id.icon_bottom_checked3);
        iconBottomChecked[3] = findViewById(R.id.icon_bottom_checked4);
        iconBottomChecked[4] = findViewById(R.id.icon_bottom_checked5);
        iconBottomChecked[5] = findViewById(R.id.icon_bottom_checked6);
        iconBottomChecked[6] = findViewById(R.id.icon_bottom_checked7);

        dayTexts = new TextView[7];
        dayTexts[0] = findViewById(R.id.day_tex1);
        dayTexts[1] = findViewById(R.id.day_tex2);
        dayTexts[2] = findViewById(R.id.day_tex3);
        dayTexts[3] = findViewById(R.id.day_tex4);
        dayTexts[4] = findViewById(R.id.day_tex5);
        dayTexts[5] = findViewById(R.id.day_tex6);
        dayTexts[6] = findViewById(R.id.day_tex7);

        iconBottom4p = findViewById(R.id.icon_bottom4p);
        iconBottom5p = findViewById(R.id.icon_bottom5p);

        findViewById(R.id.dialog_img_close).setOnClickListener(v -> {
            dismiss();
        });
        checkInBtn = findViewById(R.id.check_in_btn);
        check_days = findViewById(R.id.check_days);
        // The branch mirrors the button state that setSignInfo drew, so a click acts on the same
        // signInfoBean that set the label.
        checkInBtn.setOnClickListener(v -> {
            try {
                // sign_status 1 is the case where setSignInfo offers the ad steps. Any other
                // status, or no info yet, posts the plain sign-in through report.
                if (signInfoBean != null && signInfoBean.getSign_status() == 1) {
                    if (signInfoBean.getAd_play_status() == 0) {//需要播放广告进行签到
                        Activity activity = AppManager.getCurrentActivity();
                        // With no foreground activity there is nothing to show an ad on, so the
                        // click does nothing.
                        if (activity == null) {
                            return;
                        }
                        // When the UMP check has already been done the ad opens at once. Otherwise
                        // the check runs behind a loading dialog, and both its dismiss and its
                        // error callbacks go on to the ad, so a failed check does not block the
                        // reward.
                        if (UMPSdkUtils.getInstance().isCheckUMP()) {
                            openRealAdByMax(activity);
                        } else {
                            Utils.showLoadingDialog(activity);
                            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                                @Override
                                public void onUmpDismiss() {
                                    Utils.hideLoadingDialog();
                                    openRealAdByMax(activity);
                                }

                                @Override
                                public void onUmpError() {
                                    Utils.hideLoadingDialog();
                                    openRealAdByMax(activity);
                                }
                            });
                        }
                    } else if (signInfoBean.getAd_play_status() == 1 && signInfoBean.getAd_reward_status().equals("0")) {//播放广告完成，但是需要请求接口领取
                        checkInAdsRewordRequest();
                    }
                } else {
                    //签到
                    report();
                    LocalDataUploadUtils.uploadLocalEvent(getContext(), "sign_pop_sign_click", "");
                }
            } catch (Exception exception) {
                dismiss();
            }
        });
        //赚得积分
        findViewById(R.id.earn_coupon).setOnClickListener(v->{
            dismiss();
            getContext().startActivity(new Intent(getContext(), NewTaskCenterActivity.class));
            LocalDataUploadUtils.uploadLocalEvent(getContext(), "sign_pop_task_click", "");
        });
    }

    /**
     * Logs two events, one with the ad type and one with the ad type and load time, and then asks
     * AdMaxCoreManager to show an ad. The ad outcome is handled only through the listener
     * callbacks below.
     */
    private void openRealAdByMax(final Activity activity) {
        HashMap<String, String> event = new HashMap<>();
        event.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_sign_click", event);
        HashMap<String, String> event2 = new HashMap<>();
        event2.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        event2.put("time", AdMaxCoreManager.getInstance().getAdLoadTime() + "");
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_sign_load_finished", event2);
        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onLoadAd(boolean isShow) {
                // Looks up the foreground activity again when the callback fires, because it may
                // differ from the one the ad was started on. When there is none, no toast is
                // shown.
                Activity currentActivity = AppManager.getCurrentActivity();
                if (currentActivity != null) {
                    if (isShow) {
                        // A shown ad only shows the toast. The ad finish is reported by
                        // onEarnedReward below.
                        ToastUtil.showToast(currentActivity, currentActivity.getString(R.string.str_adloadsuccess_prompt));
                    } else {
                        ToastUtil.showToast(currentActivity, currentActivity.getString(R.string.str_adloadfailed_prompt));
                    }
                }
            }

            @Override
            public void onLoaddingShow() {
                Utils.showLoadingDialog(activity);
            }

            @Override
            public void onLoaddingHide() {
                Utils.hideLoadingDialog();
            }

            @Override
            public void operLoaddingEmpty(boolean isLoading) {
                // When no ad is available, a counter kept in prefs lets a limited number of
                // attempts still count as watched: success toast, finish report, counter plus one.
                // Example: max 2, current 0 grants and stores 1; the next attempt grants and
                // stores 2; the third gets the failure toast. Nothing in this dialog resets the
                // counter.
                int maxFailedCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                int currentCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                if (currentCount < maxFailedCount) {
                    onLoadAd(true);
                    reportCheckInVideoStatus();
                    currentCount = currentCount + 1;
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", currentCount);
                } else {
                    ToastUtil.showToast(activity, "No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onEarnedReward() {
                // Reports the ad finish to the server, which then leads to a refresh of the
                // sign-in state.
                reportCheckInVideoStatus();
            }

            @Override
            public void uploadReaderEvent(String eventName, String adClickCountKey, String adLoadedStatus, String adTimeStatpKey, String configType) {

            }

            @Override
            public void uploadFbEvent() {
                // Sends the same ads_complete event to two reporting channels.
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadTaskEvent(String eventName, String id) {
                // The code key is added only when id is non-empty, so an empty id sends just the
                // ad type.
                HashMap<String, String> event = new HashMap<>();
                event.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                if (!TextUtils.isEmpty(id)) {
                    event.put("code", id);
                }
                LocalDataUploadUtils.uploadLocalEvent(activity, eventName, event);
            }

            @Override
            public void onDismiss() {

            }
        }, "", "", "", 1, 0);
    }


    /**
     * Posts the plain sign-in. On success it broadcasts an amount refresh, reloads the sign-in
     * state and shows the coupon overlay. Errors are ignored, and no loading dialog is opened
     * here.
     */
    private void report() {
        // Every request in this dialog sends the parameter JSON built by ReaderParams as its body.
        String uuidCache = new ReaderParams(getContext()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/user/sign", uuidCache, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                //用户积分变化，需要进行实时更新
                EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                // Gson returns null for an empty or null body. The overlay is skipped in that
                // case, but the reload still runs.
                CheckInSuccess checkInSuccess = HttpUtils.getGson().fromJson(response, CheckInSuccess.class);
                requestCheckinData();
                if (checkInSuccess != null) showGetCouponsView(checkInSuccess.coupons);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void reportCheckInVideoStatus() {
        // Opens a loading dialog that stays up until requestCheckinData or the error branch below
        // hides it.
        Utils.showLoadingDialog(getContext());
        String uuidCache = new ReaderParams(getContext()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/task/sign-ad-finish", uuidCache, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                //用户积分变化，需要进行实时更新
                requestCheckinData();
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                // Shows a toast only when the server returned a non-empty message.
                if (StringUtil.isNotEmpty(error)) {
                    ToastUtil.showToast(getContext(), error);
                }
            }
        });
    }


    /**
     * Picks the layout, binds the views and then sizes the window. initView depends on the content
     * being set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 uses the novel layout. Every other theme value uses the default layout.
        if (appTheme == 1) {
            setContentView(R.layout.dialog_checkin_fornovel);
        } else {
            setContentView(R.layout.dialog_checkin);
        }
        initView();
        initData();
        // Anchors the window at the top and gives it the full display width, so it shows as a
        // banner-like sheet with the check-in animation.
        Window win = getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.checkin_dialog_anim);
        }
        win.setGravity(Gravity.TOP);
        Display display = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = display.getWidth();
        win.setAttributes(layoutParams);
    }

    private void initData() {
    }

    /**
     * Builds its parameters from the current activity, not from the dialog context. Each path ends
     * with the loading dialog hidden: directly on an empty body, on a missing sign_info or on an
     * error, and inside setSignInfo otherwise.
     */
    public void requestCheckinData() {
        String uuidCache = new ReaderParams(AppManager.getCurrentActivity()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/task/center", uuidCache, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // An empty body is treated like a failure, and the previous view state is kept.
                if (response == null || "".equals(response)) {
                    Utils.hideLoadingDialog();
                    return;
                }
                TaskCenterBean taskCenterBean = HttpUtils.getGson().fromJson(response, TaskCenterBean.class);
                SignInfoBean signInfoBean = taskCenterBean.sign_info;
                if (signInfoBean != null) {
                    setSignInfo(signInfoBean);
                } else {
                    Utils.hideLoadingDialog();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
        });
    }

    //设置当前View状态
    public void setSignInfo(SignInfoBean signInfo) {
        // Stores the info, hides the loading dialog, puts the button into one of four states, and
        // then redraws each day slot. Any exception stops the redraw where it happened, leaving
        // earlier slots updated.
        this.signInfoBean = signInfo;
        Utils.hideLoadingDialog();
        try {
            // Button states: sign_status 1 with ad_play_status 0 offers the ad; sign_status 1 with
            // ad_play_status 1 and reward status "0" offers the claim; any other case under
            // sign_status 1 disables the button in grey; every other sign_status offers the plain
            // check-in.
            if (this.signInfoBean.getSign_status() == 1) {
                if (signInfo.getAd_play_status() == 0) {//需要播放广告进行签到
                    checkInBtn.setEnabled(true);
                    // For example, coupons "20" gives the label "Watch Ad Get 20 Coupons".
                    String takeText = "Watch Ad Get " + signInfo.getCoupons() + " Coupons";
                    checkInBtn.setText(takeText);
                    checkInBtn.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
                    setCheckInBtnStatus(false);
                } else if (signInfo.getAd_play_status() == 1 && signInfo.getAd_reward_status().equals("0")) {//播放广告完成，但是需要请求接口领取
                    checkInBtn.setEnabled(true);
                    String takeText = String.format(getContext().getString(R.string.str_check_in_video), signInfo.getCoupons());
                    checkInBtn.setText(takeText);
                    // Only the claim state uses the true background from setCheckInBtnStatus.
                    setCheckInBtnStatus(true);
                } else {//今日已经播放了广告，且领取了广告
                    checkInBtn.setEnabled(false);
                    checkInBtn.setText("Get more Coupons tomorrow");
                    checkInBtn.setTextColor(getContext().getResources().getColor(R.color.color_AA9AAF));
                    checkInBtn.setBackgroundResource(R.drawable.bg_f0f0f0_21);
                }
            } else {
                checkInBtn.setEnabled(true);
                checkInBtn.setText("Check in");
                checkInBtn.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
                setCheckInBtnStatus(false);
            }
            // Appending "" is what makes this the String overload; an int would be taken as a
            // resource id.
            check_days.setText(signInfo.getSign_days() + "");
            List<SignInfoBean.SignDay> signDayList = signInfo.getSign_day();
            // is_sign 0 shows the checked mask; 1 does the same and adds a grey label and a strip
            // piece; 2 shows the sparkle and star with the accent label. Other values leave the
            // slot as it was. A list longer than seven entries throws at index 7.
            for (int i = 0; i < signDayList.size(); i++) {
                if (signDayList.get(i).getIs_sign() == 0) {
                    shans[i].setVisibility(View.INVISIBLE);
                    maskStars[i].setVisibility(View.GONE);
                    maskCheckedS[i].setVisibility(View.VISIBLE);
                } else if (signDayList.get(i).getIs_sign() == 1) {
                    shans[i].setVisibility(View.INVISIBLE);
                    maskStars[i].setVisibility(View.GONE);
                    maskCheckedS[i].setVisibility(View.VISIBLE);
                    iconBottomChecked[i].setVisibility(View.VISIBLE);
                    // Each signed slot first gets shape 3. The streak block below then reshapes
                    // some slots. Because the block runs again on every signed day after that
                    // day's own slot is set to 3, the reshaped slots keep their new shape and the
                    // other signed slots keep shape 3.
                    setIconBottomCheckedData(iconBottomChecked[i], 3);
                    dayTexts[i].setTextColor(getContext().getResources().getColor(R.color.color_d6d6d6));

                    // Example for sign_days 5: slot 0 gets shape 0, slot 3 gets shape 1 and slot 4
                    // gets shape 2. After that, iconBottom4p gets piece 1 and iconBottom5p gets
                    // piece 2. For sign_days 7 or more, slot 6 gets shape 0 and slot 5 is not
                    // reshaped.
                    int singDay = signInfo.getSign_days();
                    if (singDay == 1) {//签到1天
                        setIconBottomCheckedData(iconBottomChecked[0], 2);
                    } else {//签到超过1天
                        setIconBottomCheckedData(iconBottomChecked[0], 0);
                        if (singDay == 2) {//2天
                            setIconBottomCheckedData(iconBottomChecked[1], 1);
                        }
                        if (singDay == 3) {//3天
                            setIconBottomCheckedData(iconBottomChecked[2], 1);
                        }
                        if (singDay == 4) {//4天
                            setIconBottomCheckedData(iconBottomChecked[3], 1);
                        }
                        if (singDay == 5) {//5天
                            setIconBottomCheckedData(iconBottomChecked[3], 1);
                            setIconBottomCheckedData(iconBottomChecked[4], 2);
                        }
                        if (singDay == 6) {//6天
                            setIconBottomCheckedData(iconBottomChecked[3], 1);
                            setIconBottomCheckedData(iconBottomChecked[4], 1);
                            setIconBottomCheckedData(iconBottomChecked[5], 0);
                        }
                        if (singDay >= 7) {
                            setIconBottomCheckedData(iconBottomChecked[3], 1);
                            setIconBottomCheckedData(iconBottomChecked[4], 1);
                            setIconBottomCheckedData(iconBottomChecked[6], 0);
                        }
                    }
                    // sign_days exactly 4 gives iconBottom4p piece 0. At 5 or more, 4p gets piece
                    // 1 and 5p gets piece 2.
                    if (singDay == 4) {
                        setIconBottomData(iconBottom4p, 0);
                    }
                    if (singDay >= 5) {
                        setIconBottomData(iconBottom4p, 1);
                        setIconBottomData(iconBottom5p, 2);
                    }
                } else if (signDayList.get(i).getIs_sign() == 2) {//可以签到状态
                    shans[i].setVisibility(View.VISIBLE);
                    maskStars[i].setVisibility(View.VISIBLE);
                    maskCheckedS[i].setVisibility(View.GONE);
                    setDayTeData(dayTexts[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of four backgrounds from status and theme: true is the claim-state look and false
     * is the default look.
     */
    private void setCheckInBtnStatus(boolean status) {
        if (status) {
            if (appTheme == 1) {
                checkInBtn.setBackgroundResource(R.drawable.bg_ffc65a_21);
            } else {
                checkInBtn.setBackgroundResource(R.drawable.bg_ff539c_21);
            }
        } else {
            if (appTheme == 1) {
                checkInBtn.setBackgroundResource(R.drawable.bg_fa7199_21);
            } else {
                checkInBtn.setBackgroundResource(R.drawable.bg_686bfb_21);
            }
        }
    }

    /**
     * Sets the accent color for a day that can be signed, chosen by theme.
     */
    private void setDayTeData(TextView textView) {
        if (appTheme == 1) {
            textView.setTextColor(this.getContext().getResources().getColor(R.color.color_FA7199));
        } else {
            textView.setTextColor(this.getContext().getResources().getColor(R.color.color_686BFB));
        }
    }

    /**
     * Status 0 to 3 selects the _left, _right, plain and _no drawable of the theme set. Any other
     * value leaves the image unchanged.
     */
    private void setIconBottomCheckedData(ImageView img, int status) {
        if (appTheme == 1) {
            if (status == 0) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13_left));
            } else if (status == 1) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13_right));
            } else if (status == 2) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13));
            } else if (status == 3) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13_no));
            }
        } else {
            if (status == 0) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13_left));
            } else if (status == 1) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13_right));
            } else if (status == 2) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13));
            } else if (status == 3) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13_no));
            }
        }

    }

    /**
     * Status 0 to 2 selects the _top_bottom, _top and _bottom drawable of the theme set. Any other
     * value leaves the image unchanged.
     */
    private void setIconBottomData(ImageView img, int status) {
        if (appTheme == 1) {
            if (status == 0) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13_top_bottom));
            } else if (status == 1) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13_top));
            } else if (status == 2) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_fa7199_13_bottom));
            }
        } else {
            if (status == 0) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13_top_bottom));
            } else if (status == 1) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13_top));
            } else if (status == 2) {
                img.setImageDrawable(this.getContext().getDrawable(R.drawable.bg_686bfb_13_bottom));
            }
        }

    }

    //显示点赠特效
    private void showGetCouponsView(String currentCount) {
        // The parsed number is used only for the log. Non-numeric input logs 0, while the overlay
        // still shows the raw string, for example "20 coupons".
        int currentAddCouponsNum = 0;
        try {
            currentAddCouponsNum = Integer.parseInt(currentCount);
        } catch (Exception e) {
            //ignore
        }
        Log.e("sample_dev", "************************showGetCouponsView:currentAddCouponsNum:" + currentAddCouponsNum);
        textViewCoupons.setText(currentCount + " coupons");
        // The hide is scheduled only when the overlay was not already showing. A second call
        // within 1500 ms therefore updates the text, and the first hide still applies.
        if (layoutRoot.getVisibility() != View.VISIBLE) {
            layoutRoot.setVisibility(View.VISIBLE);
            layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutRoot.getVisibility() != View.GONE) {
                        layoutRoot.setVisibility(View.GONE);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Claims an ad reward already earned. On success it reloads the state and shows the overlay
     * with the coupon count from signInfoBean as held when the response arrives, then broadcasts
     * refreshes. Both outcomes hide the loading dialog.
     */
    public void checkInAdsRewordRequest() {
        Utils.showLoadingDialog(getContext());
        String uuidCache = new ReaderParams(getContext()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/user/ad-reward", uuidCache, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                //重新更新任务中心：
                requestCheckinData();
                showGetCouponsView(signInfoBean.getCoupons());
                EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));//更新点赠
                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));//更新我的页面
                Utils.hideLoadingDialog();
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
        });
    }

}
