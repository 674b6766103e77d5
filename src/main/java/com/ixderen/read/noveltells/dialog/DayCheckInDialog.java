/*
 * Shows a daily check-in dialog at the top of the screen, as wide as the screen, with a seven-day
 * strip and one action button whose meaning follows the server's sign info. setSignInfo stores a
 * SignInfoBean and sets the button's text, enabled state and background from it. onDialogClick
 * reads that same stored bean to pick one of three actions: check in (report), play a rewarded ad
 * after a consent check (openRealAdByMax), or claim the ad reward (checkInAdsRewordRequest). Each
 * successful server action calls requestCheckinData, which refetches the task center and passes
 * its sign_info back to setSignInfo, so the button moves on to the next state. setupViews must
 * have bound the views before setSignInfo runs, because setSignInfo writes to them directly.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.ixderen.read.noveltells.view.taskcenter.CheckInDay7View;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayView;
import com.dorretra.R;

import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 每日签到
 */
public class DayCheckInDialog extends BaseDialog {
    /**
     * Theme id, set as a side effect of getContentLayoutRes. It picks the layout, the button
     * backgrounds in setCheckInBtnStatus and the finished-state colours in setSignInfo, where
     * values 2, 3 and 4 share one style.
     */
    private int appTheme;

    private ConstraintLayout layoutContent,layoutCoupons,layoutSignIn,layoutBonus;

    private CheckInDay7View day7View;
    private CheckInDayView dayView1;
    private CheckInDayView dayView2;
    private CheckInDayView dayView3;
    private CheckInDayView dayView4;
    private CheckInDayView dayView5;
    private CheckInDayView dayView6;

    private ImageView imageViewLeft,imageViewRight, imageViewDay;
    private TextView textViewBtn,textViewDay,textViewBonus;//签到/看视频
    private TextView textViewDesc;//描述文字

    /**
     * Last sign info given to setSignInfo. It is null until the first call, and onDialogClick
     * ignores button taps while it is null.
     */
    private SignInfoBean signInfoBean;

    /**
     * Logs a click event and a load-finished event carrying the ad load time, then asks
     * AdMaxCoreManager to show an ad. The reward reaches the server through onEarnedReward, which
     * calls reportCheckInVideoStatus.
     */
    private void openRealAdByMax(Activity activity) {
        HashMap<String,String> map = new HashMap<>();
        map.put("adstype",AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"task_ads_sign_click",map);

        HashMap<String,String> map2 = new HashMap<>();
        map2.put("adstype",AdMaxCoreManager.getInstance().getAdType());
        map2.put("time",""+AdMaxCoreManager.getInstance().getAdLoadTime());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"task_ads_sign_load_finished",map2);

        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
                @Override
                public void onLoadAd(boolean isShowAD) {
                    // Looks up the foreground activity rather than using the parameter, so no
                    // toast appears when no activity is current.
                    Activity activity = AppManager.getCurrentActivity();
                    if(activity == null){
                        return;
                    }
                    if(isShowAD){
                        // A shown ad only shows the toast. The ad finish is reported by
                        // onEarnedReward below.
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadsuccess_prompt));
                    }else{
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadfailed_prompt));
                    }
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void operLoaddingEmpty(boolean showAD) {
                    // On an empty ad fill the reward is still granted while a stored counter is
                    // below a stored limit. Example: limit 2, current 1 gives 1 < 2, so it shows
                    // the success toast, reports the ad as finished and stores 2; the next empty
                    // fill then shows the failure toast.
                    int adFailedCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                    int adFailedCurrentCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");

                    if(adFailedCurrentCount < adFailedCount){
                        onLoadAd(true);
                        reportCheckInVideoStatus();

                        AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count",adFailedCurrentCount+1);
                    }else{
                        ToastUtil.showToast(activity,"No AD fill, Reward claim failure.");
                    }
                }

                @Override
                public void uploadFbEvent() {
                    // The same event name goes to two separate event uploads.
                    String eventName = "ads_complete";
                    LocalDataUploadUtils.uploadFbEvent(eventName,null);
                    LocalDataUploadUtils.uploadEventToWeb2App(eventName);
                }

                @Override
                public void uploadTaskEvent(String eventCode,String code) {
                    // Adds the code key only when code is non-empty, so the event always carries
                    // adstype.
                    HashMap<String,String> map = new HashMap<>();
                    map.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                    if(!TextUtils.isEmpty(code)){
                        map.put("code",code);
                    }
                    LocalDataUploadUtils.uploadLocalEvent(activity,eventCode,map);
                }

                @Override
                public void uploadReaderEvent(String eventCode, String forSceen, String fromType, String fromCode, String toCode) {

                }

                @Override
                public void onLoaddingShow() {
                    // The ad manager drives this loading overlay while the ad loads.
                    Utils.showLoadingDialog(activity);
                }

                @Override
                public void onLoaddingHide() {
                    Utils.hideLoadingDialog();
                }

                @Override
                public void onEarnedReward() {
                    reportCheckInVideoStatus();
                }
            }, "","","",1,0);

    }

    /**
     * Uses the full-screen dialog style by default.
     */
    public DayCheckInDialog(@NonNull Context context) {
        this(context, R.style.FullDialog);
    }

    public DayCheckInDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

        //签到接口
        private void report(){
            // Sends the check-in request, and returns early when no activity is current, since the
            // loading overlay is shown on that activity. An error only hides the overlay, so the
            // button keeps its Check in state.
            Activity activity=AppManager.getCurrentActivity();
            if(activity==null){
                return;
            }
            ReaderParams params = new ReaderParams(getContext());
            String reportUrl = "https://api.storyapp.example/user/sign";
            String data=params.generateParamsJson();
            Utils.showLoadingDialog(activity);
            HttpUtils.getInstance().sendRequestRequestParams3( reportUrl, data, true, new HttpUtils.ResponseListener() {
                @Override
                public void onErrorResponse(String error) {
                    Utils.hideLoadingDialog();
                }

                @Override
                public void onResponse(String response) {
                    Utils.hideLoadingDialog();
                    EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                    // The refresh event is posted before parsing. The null check skips the coupons
                    // overlay when Gson maps the response to null.
                    CheckInSuccess checkInSuccess = HttpUtils.getGson().fromJson(response, CheckInSuccess.class);
                    requestCheckinData();//重新请求签到信息
                    //是否显示弹框
                    if (checkInSuccess != null) showGetCouponsView(checkInSuccess.coupons);
                }
            });



        }

    //签到广告看完后上报
    private void reportCheckInVideoStatus() {
            // Reached from onEarnedReward and from a granted empty fill; each shows its own overlay
            // and refetches sign info on success.
            Utils.showLoadingDialog(getContext());
        // On error, the server's message is toasted only if it is non-empty. On success, the
        // refetch lets setSignInfo choose the next button state from the new ad_play_status and
        // ad_reward_status.
        ReaderParams params = new ReaderParams(getContext());
        String reportUrl = "https://api.storyapp.example/task/sign-ad-finish";
        String data=params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3( reportUrl, data, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                if (StringUtil.isNotEmpty(error)) {
                    ToastUtil.showToast(getContext(), error);
                }
            }

            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                requestCheckinData();//重新请求签到信息

            }
        });

    }

    /**
     * Sets only the button background. true gives the claim-reward look (ffc65a for themes 1 to 4,
     * ff539c otherwise); false gives the theme's normal colour. Text colour is left to the caller.
     */
    private void setCheckInBtnStatus(boolean isCheckInVideo) {
        if (isCheckInVideo) {
            if (appTheme == 1) {
                textViewBtn.setBackgroundResource(R.drawable.bg_ffc65a_21);
            } else if(appTheme == 2){
                textViewBtn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else if(appTheme == 3){
                textViewBtn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else if(appTheme == 4){
                textViewBtn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else {
                textViewBtn.setBackgroundResource(R.drawable.bg_ff539c_21);
            }
        } else {
            if (appTheme == 1) {
                textViewBtn.setBackgroundResource(R.drawable.bg_fa7199_21);
            } else if(appTheme == 2){
                textViewBtn.setBackgroundResource(R.drawable.bg_fa6894_10);
            } else if(appTheme == 3){
                textViewBtn.setBackgroundResource(R.drawable.bg_b348fe_10);
            } else if(appTheme == 4){
                textViewBtn.setBackgroundResource(R.drawable.bg_9300ff_10);
            } else {
                textViewBtn.setBackgroundResource(R.drawable.bg_686bfb_21);
            }
        }
    }

    /**
     * Parses coupons only for the log line, so a non-numeric value logs 0 while the raw string
     * still goes into the label. The overlay shows and hides itself 1500 ms later.
     */
    private void showGetCouponsView(String coupons) {
        int currentAddCouponsNum = 0;
        try{
            currentAddCouponsNum = Integer.parseInt(coupons);
        }catch(Exception e){
        }
        Log.e("devlog","************************showGetCouponsView:currentAddCouponsNum:"+currentAddCouponsNum);
        textViewBonus.setText(coupons+" coupons");
        // A second call while the overlay is visible only updates the text and does not restart
        // the timer, so the overlay still hides at the first call's deadline.
        if(layoutCoupons.getVisibility() != View.VISIBLE){
            layoutCoupons.setVisibility(View.VISIBLE);
            layoutCoupons.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(layoutCoupons.getVisibility() != View.GONE){
                        layoutCoupons.setVisibility(View.GONE);
                    }
                }
            },1500);
        }
    }

    /**
     * Claims the reward after the ad has been watched. The coupons overlay shows the amount from
     * the stored signInfoBean, and two events then ask other screens to refresh the user's
     * balance. An error only hides the overlay.
     */
    public void checkInAdsRewordRequest() {
        ReaderParams params = new ReaderParams(getContext());
        String reportUrl = "https://api.storyapp.example/user/ad-reward";
        String data=params.generateParamsJson();
        Utils.showLoadingDialog(getContext());

        HttpUtils.getInstance().sendRequestRequestParams3( reportUrl, data, true,new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
            }
            @Override
            public void onResponse(String response) {
                requestCheckinData();//重新请求签到信息
                showGetCouponsView(signInfoBean.getCoupons());//是否显示弹框
                //刷新用户信息
                EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));//刷新个人中心币数

                Utils.hideLoadingDialog();
            }
        });

    }

    @Override
    protected void initDialogData() {
        // Applies the check-in animation style to the window.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.checkin_dialog_anim); // 添加动画
        }

        window.setGravity(Gravity.TOP);
        Display display = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the window to the display width and anchors it to the top. The height is left
        // as the dialog style sets it.
        layoutParams.width = display.getWidth(); // 宽度为屏幕宽度
        window.setAttributes(layoutParams);
    }

    @Override
    protected int getContentLayoutRes() {
        // appTheme is assigned here, so the theme branches elsewhere depend on this method having
        // run. Theme 1 and unknown values fall back to the same layout as theme 2.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme==2){
            return R.layout.dialog_daycheck_heynovel;
        }else if (appTheme==3){
            return R.layout.dialog_daycheck_bounovel;
        } else if(appTheme==4){
            return R.layout.dialog_daycheck_readfun;
        }
        return R.layout.dialog_daycheck_heynovel;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Fetches the task center and forwards its sign_info to setSignInfo. Errors, empty responses
     * and a missing sign_info are ignored, so the dialog keeps its previous state.
     */
    public void requestCheckinData() {
        ReaderParams params1 = new ReaderParams(AppManager.getCurrentActivity());
        String data = params1.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.storyapp.example/task/center", data, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                if (response == null || "".equals(response)) {
                    return;
                }
                TaskCenterBean taskCenterBean = HttpUtils.getGson().fromJson(response, TaskCenterBean.class);
                // This local shadows the field; setSignInfo is what updates the field.
                SignInfoBean signInfoBean = taskCenterBean.sign_info;
                if (signInfoBean != null) {
                    setSignInfo(signInfoBean);
                }
            }
        });
    }

    /**
     * Button states: sign_status 1 with ad_play_status 0 means watch an ad; sign_status 1 with
     * ad_play_status 1 and reward status "0" means claim the reward; any other sign_status 1 case
     * disables the button for the day; any other sign_status means Check in. onDialogClick tests
     * the same conditions.
     */
    public void setSignInfo(SignInfoBean signInfoBean) {
        if (signInfoBean == null) {
            return;
        }
        this.signInfoBean = signInfoBean;
        if (signInfoBean.getSign_status() == 1) {//已签到
            if (signInfoBean.getAd_play_status() == 0) {//可看非必播广告
                textViewBtn.setEnabled(true);
                textViewBtn.setText("Watch Ad Get "+ signInfoBean.getCoupons() + " Coupons");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                setCheckInBtnStatus(false);
            } else if (signInfoBean.getAd_play_status() == 1 && signInfoBean.getAd_reward_status().equals("0")) {//广告已看完，奖励未领取
                textViewBtn.setEnabled(true);
                textViewBtn.setText(String.format(getContext().getString(R.string.str_check_in_video),signInfoBean.getCoupons()));
                setCheckInBtnStatus(true);
            } else {//今日任务已看完
                textViewBtn.setEnabled(false);
                textViewBtn.setText("Get more Coupons tomorrow");
                // Themes 2 to 4 use a flat grey; every other theme uses a light grey rounded
                // background with muted text.
                if(appTheme == 2 || appTheme == 3 ||appTheme == 4){
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                    textViewBtn.setBackgroundResource(R.drawable.bg_c3c3c3_10);
                }else{
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_AA9AAF));
                    textViewBtn.setBackgroundResource(R.drawable.bg_f0f0f0_21);
                }
            }
        } else {
            textViewBtn.setEnabled(true);
            textViewBtn.setText("Check in");
            textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            setCheckInBtnStatus(false);
        }
        textViewDay.setText(signInfoBean.getSign_days() + "");
        List<SignInfoBean.SignDay> signDayList = signInfoBean.getSign_day();
        if (signDayList != null && signDayList.size() > 0) {
            // List index i binds to day i+1, so index 6 goes to the larger day-7 view. Entries
            // past the seventh are ignored, and null entries are skipped, leaving that view's
            // earlier binding in place.
            for (int i = 0; i < signDayList.size(); i++) {
                SignInfoBean.SignDay signDay = signDayList.get(i);
                if (signDay == null) {
                    continue;
                }
                if (i == 0) {
                    dayView1.bindData(signDay,1);
                } else if (i == 1) {
                    dayView2.bindData(signDay,2);
                } else if (i == 2) {
                    dayView3.bindData(signDay,3);
                } else if (i == 3) {
                    dayView4.bindData(signDay,4);
                } else if (i == 4) {
                    dayView5.bindData(signDay,5);
                } else if (i == 5) {
                    dayView6.bindData(signDay,6);
                } else if (i == 6) {
                    day7View.bindData(signDay,7);
                }
            }
        }
    }
    @Override
    protected void setupViews(View rootView) {
        // The ids looked up here must exist in each layout that getContentLayoutRes can return.
        // Only the close image gets its listener here; the others are set in initListeners.
        layoutCoupons = rootView.findViewById(R.id.layout_get_coupons_dialog);
        layoutContent = rootView.findViewById(R.id.layout_content);
        layoutSignIn = rootView.findViewById(R.id.layout_sign);
        layoutBonus = rootView.findViewById(R.id.layout_more_bonus);
        imageViewLeft = rootView.findViewById(R.id.imageview_star_left);
        imageViewDay=rootView.findViewById(R.id.imageview_day);
        imageViewRight = rootView.findViewById(R.id.imageview_star_right);
        textViewDay = rootView.findViewById(R.id.check_days);
        textViewDesc = rootView.findViewById(R.id.textview_desc);
        textViewBtn = rootView.findViewById(R.id.check_in_btn);

        dayView1 = rootView.findViewById(R.id.day1);
        dayView2 = rootView.findViewById(R.id.day2);
        dayView3 = rootView.findViewById(R.id.day3);
        dayView4 = rootView.findViewById(R.id.day4);
        dayView5 = rootView.findViewById(R.id.day5);
        dayView6 = rootView.findViewById(R.id.day6);
        day7View = rootView.findViewById(R.id.day7);

        textViewBonus = rootView.findViewById(R.id.textview_get_coupons_dialog);
        rootView.findViewById(R.id.dialog_img_close).setOnClickListener(this);
    }

    @Override
    protected void onDialogClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.dialog_img_close) {
            dismiss();
        }else if (viewId == R.id.layout_more_bonus) {//更多福利
            dismiss();
            Context mContext = getContext();
            if(mContext != null){
                mContext.startActivity(new Intent(mContext, NewTaskCenterActivity.class));
                LocalDataUploadUtils.uploadLocalEvent(mContext,"sign_pop_task_click","");
            }
        } else if (viewId == R.id.check_in_btn) {//签到领coupons或者看广告
            // Taps before the first setSignInfo do nothing.
            if(signInfoBean == null){
                return;
            }
            try{
                if (signInfoBean.getSign_status() == 1) {
                    if (signInfoBean.getAd_play_status() == 0) {//可看非必播广告
                        Activity activity = AppManager.getCurrentActivity();
                        if(activity == null){
                            return;
                        }
                        // If consent was already checked, the ad opens at once. Otherwise a
                        // loading overlay covers the consent flow, and the ad opens whether that
                        // flow is dismissed or fails.
                        if(UMPSdkUtils.getInstance().isCheckUMP()){
                            openRealAdByMax(activity);
                        }else{
                            Utils.showLoadingDialog(activity);
                            UMPSdkUtils.getInstance().umpSdkCheck(activity,new UMPSdkUtils.UMPDismissListener(){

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
                    } else if (signInfoBean.getAd_play_status() == 1 && signInfoBean.getAd_reward_status().equals("0")) {//领取签到广告奖励
                        // The third state, with the day's tasks done, matches neither branch and
                        // does nothing, in line with the disabled button.
                        checkInAdsRewordRequest();

                    }
                } else {//签到
                    // Starts the check-in request first, then logs the tap.
                    report();
                    //签到弹框签到
                    LocalDataUploadUtils.uploadLocalEvent(getContext(),"sign_pop_sign_click","");
                }
            }catch(Exception e){
                // Any exception thrown in this branch closes the dialog instead of propagating.
                dismiss();
            }

        }

    }

    @Override
    protected void initListeners() {
        // Both views route their taps through onDialogClick.
        layoutBonus.setOnClickListener(this);
        textViewBtn.setOnClickListener(this);
    }
}
