/*
 * Builds the task-center body: a check-in card with the day count and day list, an ad-task card, a
 * task list and a refresh view. bindData stores the server bean in centerBean and turns the
 * sign-in state into the check-in button's text, enabled state and background. onViewClick3 reads
 * the same stored state to choose an action: check in through the presenter, watch an ad, or claim
 * the ad reward. The ad path first runs a consent check in signInOpenAdByMax, then logs events and
 * shows the ad in openRealAdByMax, whose listener reports results back to the presenter. The
 * adapters and child views receive whatever presenter is set when they are created or when
 * setPresenter runs.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.activity.adapter.TaskCenterSignInAdapter;
import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.presenter.BaseUI;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterView extends BaseViewGroup {
    private TaskReferenceView referenceView;
    private TaskAdView adView;

    private ConstraintLayout layoutDesc;
    private ConstraintLayout layoutDescBk;
    private ImageView imageViewLeft;
    private ImageView imageViewDay;
    private ImageView imageViewRight;
    private TextView textViewDay;
    private TextView textViewCheckDesc;
    private TextView textViewCheckIn;
    private RecyclerView recyclerViewSignIn;
    private RecyclerView recyclerViewTask;

    private TaskCenterPresenter presenter;
    private TaskCenterBean centerBean;

    private TaskCenterTaskAdapter taskAdapter;
    private TaskCenterSignInAdapter signInAdapter;

    private int appTheme;

    public TaskCenterView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Theme 2 has its own layout, themes 3 and 4 share one, and every other value uses the
        // default layout.
        if (appTheme == 2) {
            return R.layout.view_taskcenter_heynovel;
        } else if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_taskcenter_bounovel;
        }

        return R.layout.view_taskcenter;
    }

    @Override
    protected void bindViews(View view) {
        referenceView = (TaskReferenceView) findViewById(R.id.refresh_view);
        adView = (TaskAdView) view.findViewById(R.id.task_ad_view);

        layoutDesc = (ConstraintLayout) view.findViewById(R.id.layout_desc);
        layoutDescBk = (ConstraintLayout) view.findViewById(R.id.layout_desc_bk);
        imageViewLeft = (ImageView) view.findViewById(R.id.imageview_left);
        imageViewDay = (ImageView) view.findViewById(R.id.imageview_day);
        imageViewRight = (ImageView) view.findViewById(R.id.imageview_right);
        textViewDay = (TextView) view.findViewById(R.id.check_days);
        textViewCheckDesc = (TextView) view.findViewById(R.id.textview_checkin);
        recyclerViewSignIn = view.findViewById(R.id.days_re);
        textViewCheckIn = view.findViewById(R.id.check_in_btn);
        recyclerViewTask = view.findViewById(R.id.task_recycler);

        // Themes 2 to 4 scroll the sign-in days in one horizontal row. The others lay them out in
        // a 7-column grid, so seven items fill each row.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewSignIn.setLayoutManager(linearLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
            recyclerViewSignIn.setLayoutManager(gridLayoutManager);
        }

        recyclerViewTask.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(context));

        setAppTheme();
    }

    private void setAppTheme() {
        // Only themes 1 and 4 are restyled here. Theme 1 also gives the check-in button its
        // not-finished background before any data is bound.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            layoutDesc.setBackgroundResource(R.mipmap.task_bg_fornovel);
            imageViewLeft.setImageResource(R.mipmap.icon_star_left_fornovel);
            imageViewDay.setImageResource(R.mipmap.icon_day_fornovel);
            textViewDay.setTextColor(getResources().getColor(R.color.color_FA7199));
            imageViewRight.setImageResource(R.mipmap.icon_star_right_fornovel);
            textViewCheckDesc.setTextColor(getResources().getColor(R.color.color_8F4B3E));
            layoutDescBk.setBackgroundResource(R.drawable.bg_task_a_fornovel);

            setCheckInBtnData(false);
        } else if (appTheme == 4) {
            layoutDesc.setBackgroundResource(R.drawable.bg_2a1543_10);
        }
    }

    /**
     * isFinish is true only in the bindData case where the ad has been played but its reward is
     * not yet claimed. Themes 2, 3 and 4 share one finished background, and themes outside 1 to 4
     * fall through to the last branch of each group.
     */
    private void setCheckInBtnData(boolean isFinish) {
        if (isFinish) {
            if (appTheme == 1) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_21);
            } else if (appTheme == 2) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else if (appTheme == 3 || appTheme == 4) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ff539c_21);
            }
        } else {
            if (appTheme == 1) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fa7199_21);
            } else if (appTheme == 2) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fa6894_10);
            } else if (appTheme == 3) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_b348fe_10);
            } else if (appTheme == 4) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_9300ff_10);
            } else {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_686bfb_21);
            }
        }
    }

    @Override
    protected void initListeners() {
        textViewCheckIn.setOnClickListener(this);
    }

    public void bindData(TaskCenterBean bean) {
        // If any of the three parts is missing, nothing is updated, centerBean included, so clicks
        // keep acting on the previous data.
        if (bean == null || bean.sign_info == null || bean.task_menu == null) {
            return;
        }

        centerBean = bean;

        if (referenceView != null) {
            referenceView.bindData(bean.getTask_refresh_time());
        }

        // Button states: sign_status 1 with ad_play_status 0 offers the ad. sign_status 1 with
        // ad_play_status 1 and ad_reward_status "0" offers the reward claim. Any other sign_status
        // 1 combination disables the button, for example ad_play_status 1 with reward status "1".
        // Any sign_status other than 1 shows a plain check-in.
        if (bean.sign_info.getSign_status() == 1) {
            if (bean.sign_info.getAd_play_status() == 0) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText("Watch Ad Get " + bean.sign_info.getCoupons() + " Coupons");
                setCheckInBtnData(false);
            } else if (bean.sign_info.getAd_play_status() == 1 && bean.sign_info.getAd_reward_status().equals("0")) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText(String.format(getResources().getString(R.string.str_check_in_video), bean.sign_info.getCoupons()));
                setCheckInBtnData(true);
            } else {
                textViewCheckIn.setEnabled(false);
                textViewCheckIn.setText("Get more Coupons tomorrow");

                // The disabled state sets a grey background directly instead of going through
                // setCheckInBtnData.
                if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
                    textViewCheckIn.setBackgroundResource(R.drawable.bg_c3c3c3_10);
                } else {
                    textViewCheckIn.setBackgroundResource(R.drawable.bg_ededed_21);
                }
            }
        } else {
            textViewCheckIn.setEnabled(true);
            textViewCheckIn.setText("Check in");

            setCheckInBtnData(false);
        }

        // Appending an empty string hands setText a String, so a numeric day count is shown as
        // text rather than treated as a resource id.
        textViewDay.setText(bean.sign_info.getSign_days() + "");

        // The adapter is created on the first bind only. Later binds hand the new sign_info to the
        // same adapter.
        if (signInAdapter == null) {
            signInAdapter = new TaskCenterSignInAdapter(bean.sign_info);
            recyclerViewSignIn.setAdapter(signInAdapter);
        } else {
            signInAdapter.addItems(bean.sign_info, true);
        }

        List<TaskCenterBean.TaskMenuBean> taskMenuBeans = bean.task_menu;
        if (taskMenuBeans != null && taskMenuBeans.size() > 0) {
            // the last "Ads Tasks" menu wins
            TaskCenterBean.TaskMenuBean taskMenuBean = null;
            // Null entries are skipped, and the title must match "Ads Tasks" exactly, including
            // case.
            for (int i = 0; i < taskMenuBeans.size(); i++) {
                TaskCenterBean.TaskMenuBean tmpBean = taskMenuBeans.get(i);
                if (tmpBean == null)
                    continue;

                if ("Ads Tasks".equals(tmpBean.task_title)) {
                    taskMenuBean = tmpBean;
                }
            }

            // Only the first task of the chosen menu reaches adView. If there is no such menu or
            // the list is empty, adView keeps whatever it showed before.
            if (taskMenuBean != null && adView != null) {
                List<TaskCenterBean.TaskMenuBean.TaskListBean> taskListBeans = taskMenuBean.task_list;
                if (taskListBeans != null && taskListBeans.size() > 0) {
                    adView.bindData(taskMenuBean.task_list.get(0));
                }
            }
        }

        // The adapter captures the presenter set at this moment, so setPresenter should come
        // before the first bindData.
        if (taskAdapter == null) {
            taskAdapter = new TaskCenterTaskAdapter(bean.task_menu, presenter);
            recyclerViewTask.setAdapter(taskAdapter);
        } else {
            taskAdapter.addItems(bean.task_menu);
        }
    }

    @Override
    protected void onViewClick3(View v) {
        // Taps are ignored until both a presenter and a bound bean exist.
        if (presenter == null) {
            return;
        }

        if (centerBean == null)
            return;

        int id = v.getId();
        if (id == R.id.check_in_btn) {
            if (centerBean.sign_info == null)
                return;

            // Mirrors the button states chosen in bindData. The disabled "tomorrow" state matches
            // neither ad branch, so a tap there does nothing.
            if (centerBean.sign_info.getSign_status() == 1) {
                if (centerBean.sign_info.getAd_play_status() == 0) {

                    // The ad flow casts context to Activity, so it only starts when that cast is
                    // valid.
                    if (context != null && context instanceof Activity) {
                        signInOpenAdByMax();
                    }
                } else if (centerBean.sign_info.getAd_play_status() == 1 && centerBean.sign_info.getAd_reward_status().equals("0")) {
                    presenter.checkInAdsRewordRequest(centerBean.sign_info.getCoupons());
                }
            } else {
                presenter.report();
            }
        }
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;

        if (adView != null) {
            adView.setPresenter(presenter);
        }

        if (referenceView != null) {
            referenceView.setPresenter(presenter);
        }
    }

    /**
     * 签到时广告展示
     */
    public void signInOpenAdByMax() {

        // The cast throws if context is not an Activity; only the null case returns quietly.
        // Callers other than onViewClick3 must ensure an Activity context.
        Activity activity = (Activity) context;
        if (activity == null)
            return;

        // If the consent check has already been done, the ad shows at once. Otherwise a loading
        // dialog covers the check, and both the dismiss and the error callback hide it and go on
        // to the ad, so a consent error does not block the reward.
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
    }

    private void openRealAdByMax(Activity activity) {
        // Two events are logged before the ad is shown: a click carrying the ad type, and a
        // load-finished event carrying the ad type and load time. Both are sent with AppManager's
        // current activity rather than the activity passed in.
        HashMap<String, String> signHashMap = new HashMap<>();
        signHashMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_sign_click", signHashMap);

        HashMap<String, String> finishHashMap = new HashMap<>();
        finishHashMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        finishHashMap.put("time", "" + AdMaxCoreManager.getInstance().getAdLoadTime());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_load_finished", finishHashMap);

        AdMaxCoreManager.getInstance().showAd(activity,
                new MaxAdsManager.ReadAsFinishListener() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onEarnedReward() {
                        // Reports the watched check-in video.
                        presenter.reportCheckInVideoStatus();
                    }

                    @Override
                    public void onLoadAd(boolean isReward) {
                        // isReward picks the success or failure toast. operLoaddingEmpty also
                        // calls this with true when it grants a fallback reward.
                        if (isReward) {
                            ToastUtils.showShort(getResources().getString(R.string.str_adloadsuccess_prompt));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.str_adloadfailed_prompt));
                        }
                    }

                    @Override
                    public void onLoaddingShow() {
                        // The loading dialog is shown on the presenter's UI and skipped when that
                        // UI is null. The same holds for hiding it in onLoaddingHide.
                        BaseUI baseUI = presenter.getCenterUI();
                        if (baseUI != null) {
                            baseUI.showLoaddingDialog("");
                        }
                    }

                    @Override
                    public void onLoaddingHide() {
                        BaseUI baseUI = presenter.getCenterUI();
                        if (baseUI != null) {
                            baseUI.hideLoaddingDialog();
                        }
                    }

                    @Override
                    public void uploadFbEvent() {
                        // The same completion is sent under the name "ads_complete" to both event
                        // endpoints.
                        LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                        LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
                    }

                    @Override
                    public void uploadTaskEvent(String action, String subAction) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                        if (!TextUtils.isEmpty(subAction)) {
                            hashMap.put("code", subAction);
                        }

                        LocalDataUploadUtils.uploadLocalEvent(activity, action, hashMap);
                    }

                    @Override
                    public void uploadReaderEvent(String action, String appId, String channelCode, String chapterId, String bookId) {

                    }

                    @Override
                    public void operLoaddingEmpty(boolean isStartLoading) {
                        int iFailedCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                        int failedCurrentCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                        if (failedCurrentCount < iFailedCount) {
                            onLoadAd(true);
                            presenter.reportCheckInVideoStatus();
                            failedCurrentCount += 1;

                            AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", failedCurrentCount);
                        } else {
                            ToastUtil.showToast(activity, "No AD fill, Reward claim failure.");
                        }
                    }
                }, "", "", "", 1, 0);
    }
}
