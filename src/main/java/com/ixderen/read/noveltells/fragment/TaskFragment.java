/*
 * Shows a task-center screen: a top summary view and a task list view share one
 * TaskCenterPresenter, and this fragment feeds them the data the presenter returns through the
 * TaskCenterUI callbacks. The presenter is rebuilt, and the data refetched, each time the fragment
 * becomes visible to the user. It also fetches again when an EventBus message reports that the
 * check-in dialog has closed. A first-sign-in dialog's buttons are wired to event logging, an ad
 * from the task list, or a jump to reading. When coupons are granted, an overlay grows in, waits,
 * then shrinks and slides onto the coupon text in the top view, and then that view animates its
 * count.
 */
package com.ixderen.read.noveltells.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.ixderen.read.noveltells.view.taskcenter.FirstSignInDialog;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterTopView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterView;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseFragment implements TaskCenterUI, SubscribeUI {

    private ConstraintLayout layoutRoot;
    private TaskCenterTopView topView;
    private TaskCenterView centerView;

    private TaskCenterPresenter presenter;

    private int appTheme;

    private FirstSignInDialog signInDialog;

    private TitleViewStyle1 viewStyle1;

    private RelativeLayout layoutGetCoupons;

    private TextView textViewCouponsNum;

    private ImageView imageViewCoupons;

    private TaskHandler taskHandler;

    private SubscribePresenter subscribePresenter;

    /**
     * Shrinks the coupon overlay onto the top view's coupon text while fading it, hides it, resets
     * its transforms and then starts the top view's count animation. Both views must already be
     * laid out, since on-screen positions and measured sizes drive the offsets.
     */
    private void hideAnimSet(long duration) {
        int[] arr = new int[2];
        layoutGetCoupons.getLocationOnScreen(arr);

        int[] arr2 = new int[2];
        topView.getCouponsTextView().getLocationOnScreen(arr2);


        int layoutRelativeWidth = layoutGetCoupons.getMeasuredWidth();
        int layoutRelativeHeight = layoutGetCoupons.getMeasuredHeight();


        float couponsWidth = topView.getCouponsTextView().getMeasuredWidth();
        // Horizontal scale is the coupon text width over the overlay width, capped at 0.2: a 60px
        // text on a 600px overlay gives 0.1, and a 200px text gives 0.2.
        float scale = couponsWidth/(float)layoutRelativeWidth;
        scale = Math.min(scale, 0.2f);

        //缩放后相对于View的y坐标
        int top = (layoutRelativeHeight/2 - layoutRelativeHeight*15/100/2);
        //缩放后相对于View的x坐标
        int start = (int)(layoutRelativeWidth/2 - layoutRelativeWidth*scale*100/100/2);
        //平移到优惠券文字处的X轴距离
        int offsetX = arr2[0] - arr[0] - start;
        //平移到优惠券文字处的Y轴距离
        int offsetY = arr2[1] - arr[1] - top;

        //X轴平移
        ObjectAnimator trans1=ObjectAnimator.ofFloat(layoutGetCoupons, "translationX", 0, offsetX);
        //Y轴平移
        ObjectAnimator trans2=ObjectAnimator.ofFloat(layoutGetCoupons, "translationY", 0, offsetY);
        //X轴缩放
        ObjectAnimator trans5=ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 1, scale);
        //Y轴缩放
        ObjectAnimator trans6=ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 1, 0.15f);
        //缩放中心点
        ObjectAnimator trans7=ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", layoutGetCoupons.getMeasuredWidth()/2);
        //缩放中心点
        ObjectAnimator trans8=ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", layoutGetCoupons.getMeasuredHeight()/2);
        //透明度
        ObjectAnimator trans9=ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 1, 0.05f);

        AnimatorSet rushAnimator0 =new AnimatorSet();//组合动画

        //同时执行动画
        rushAnimator0.playTogether(trans1, trans2, trans5, trans6, trans7, trans8, trans9);
        rushAnimator0.setDuration(duration);//时间
        rushAnimator0.setInterpolator(new LinearInterpolator());//插值器

        rushAnimator0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutGetCoupons.clearAnimation();
                if (layoutGetCoupons.getVisibility() != View.GONE){
                    // Clearing translation, alpha and scale after hiding leaves the overlay
                    // untransformed, so the next showAnimSet starts from its normal position.
                    layoutGetCoupons.setVisibility(View.GONE);
                    layoutGetCoupons.setTranslationX(0);
                    layoutGetCoupons.setTranslationY(0);
                    layoutGetCoupons.setAlpha(1f);
                    layoutGetCoupons.setScaleX(1f);
                    layoutGetCoupons.setScaleY(1f);
                }

                //在动画结束的时候，开始执行优惠券数字的刷新动画
                topView.startTextCouponsAnim();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rushAnimator0.start();
    }

    /**
     * Makes the overlay visible and grows it from 20% size and alpha to full. When that ends, it
     * waits 600 ms and then calls hideAnimSet(500), so one call plays the whole
     * show-pause-fly-away sequence.
     */
    private void showAnimSet(long duration) {
        //X轴缩放
        ObjectAnimator trans5=ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 0.2f, 1f);
        //Y轴缩放
        ObjectAnimator trans6=ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 0.2f, 1f);
        //缩放中心点
        ObjectAnimator trans7=ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", layoutGetCoupons.getMeasuredWidth()/2);
        //缩放中心点
        ObjectAnimator trans8=ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", layoutGetCoupons.getMeasuredHeight()/2);
        //透明度
        ObjectAnimator trans9=ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 0.2f, 1f);

        AnimatorSet rushAnimator0 =new AnimatorSet();//组合动画

        //同时执行动画
        rushAnimator0.playTogether(trans5,trans6,trans7, trans8, trans9);
        rushAnimator0.setDuration(duration);//时间
        rushAnimator0.setInterpolator(new LinearInterpolator());//插值器

        rushAnimator0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (layoutGetCoupons.getVisibility() != View.VISIBLE){
                    layoutGetCoupons.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutGetCoupons.clearAnimation();
                // Posted on the overlay view, so the delayed hide runs on that view's UI thread.
                layoutGetCoupons.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAnimSet(500);
                    }
                }, 600);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rushAnimator0.start();
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        this.appTheme = appTheme;

        if (appTheme == 1) {
            viewStyle1.setBackgroundColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 4) {
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.color_1e1033));
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_bounovel);
        }
    }


    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        int resId = R.layout.activity_task_center;
        switch (appTheme) {
            case 2:
                applyThemes = false;
                resId = R.layout.activity_task_center_heynovel;
                break;
            case 3:
                resId = R.layout.activity_task_center_heynovel;
                break;
            case 4:
                resId = R.layout.activity_task_center_readfun;
                break;
            default:
                resId = R.layout.activity_task_center;
                break;
        }
        return resId;
    }

    @Override
    protected void initData() {
        // Gives both views the presenter held at this moment, so their user actions go through the
        // same instance that delivers the data.
        topView.setPresenter(presenter);
        centerView.setPresenter(presenter);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void setTaskCenterData(TaskCenterBean taskCenterBean, boolean isRefresh) {
        topView.bindData(taskCenterBean, isRefresh);
        centerView.bindData(taskCenterBean);
        //通知首页展示我的红点
        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_redpoint"));
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void onViewReady() {
        if (signInDialog != null) {
            // Only the dialog's actions are set here; it is shown later by showFirstSignDislog.
            // Each button records a local event, and the open and continue actions also hand off
            // to the task list or the presenter.
            signInDialog.setClickAction(new FirstSignInDialog.ClickAction() {
                @Override
                public void onClosedAction() {
                    //记录本地点击埋点
                    LocalDataUploadUtils.uploadLocalEvent(getActivity(),"sign_pop_dialog_cancel","");

                }

                @Override
                public void onOpenAdAction() {
                    //显示广告
                    if (centerView != null) {
                        centerView.signInOpenAdByMax();
                    }

                    //记录本地点击埋点
                    LocalDataUploadUtils.uploadLocalEvent(getActivity(),"sign_pop_dialog_get","");
                }

                @Override
                public void onSkipToReaderAction() {
                    //继续阅读，直接进入阅读界面或者书城页面

                    //记录本地点击埋点
                    LocalDataUploadUtils.uploadLocalEvent(getActivity(),"sign_pop_dialog_continue","");
                    if (presenter != null) {
                        presenter.skipToReaderOrstore();
                    }

                }
            });
        }
    }

    @Override
    protected void initLoaddingDialog(View rootView) {
        super.initLoaddingDialog(rootView);
        imageViewCoupons = rootView.findViewById(R.id.imageview_get_coupons);

        layoutRoot = rootView.findViewById(R.id.layout_root);
        viewStyle1 = rootView.findViewById(R.id.title_view);

        BarUtils.addMarginTopEqualStatusBarHeight(viewStyle1);
        viewStyle1.hideBackBtn();

        topView = rootView.findViewById(R.id.topview);
        centerView = rootView.findViewById(R.id.task_center);
        layoutGetCoupons = rootView.findViewById(R.id.layout_get_coupons);
        textViewCouponsNum = rootView.findViewById(R.id.textview_get_coupons);
        signInDialog = new FirstSignInDialog(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        presenter = new TaskCenterPresenter(this);
        subscribePresenter = new SubscribePresenter(this);
        //重新获取任务中心数据
        if (isVisibleToUser && presenter != null) {
            presenter.requestTaskCenter(true, "");
            // The login jump is offered once: it needs the line flag set and the native flag
            // unset. The native flag is written before posting, so it stays set even if the
            // delayed jump never runs.
            if (AppPrefs.getSharedBoolean(getActivity(), "pop_login_info_page_task_line", false)
                    && !AppPrefs.getSharedBoolean(getActivity(), "pop_login_info_page_task_native", false)) {
                //延迟跳转到登录页面
                AppPrefs.putSharedBoolean(getActivity(), "pop_login_info_page_task_native", true);

                if (taskHandler == null) {
                    // Created lazily on the calling thread, whose Looper runs the 800 ms delayed
                    // Runnable.
                    taskHandler = new TaskHandler();
                }

                taskHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //跳转到用户登录页面
                        presenter.skipToUserLoginPage();
                    }
                }, 800);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed login jump so it cannot fire after the fragment is destroyed.
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(TaskCenterMessage message) {
        if (message.msg.equals("message_on_dismiss_check_in_dialog")) {
            //签到之后的弹窗消失以后，重新获取任务中心
            if (presenter != null) {
                presenter.requestTaskCenter(true, "");
            }
        }
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> subscribeInfos) {
    }

    @Override
    public boolean isFromReader() {
        return false;
    }


    @Override
    public boolean isReaderDialog() {
        return false;
    }

    @Override
    public void showFirstSignDislog(String rewardData) {
        if (signInDialog != null) {
            signInDialog.setTextViewRewardData(rewardData);
            signInDialog.showDialog(false);

            //记录本地展示埋点
            LocalDataUploadUtils.uploadLocalEvent(getActivity(),"sign_pop_dialog_show","");
        }



    }

    @Override
    public void showGetCouponsView(String couponsNum) {

        textViewCouponsNum.setText(couponsNum + " coupons");

        showAnimSet(250);
    }

    @Override
    public void closedSubscribeView() {

    }

    @Override
    public void skipToShelf(int index) {
        EventBus.getDefault().post(new SelectedTab(index));
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    class TaskHandler extends Handler {
        /**
         * Adds no message handling; it is used only for postDelayed and for clearing callbacks in
         * onDestroy.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }
}
