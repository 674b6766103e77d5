/*
 * Shows one task-center task as a row with a name, a reward, a description, an optional progress
 * count and an action button. resolveLayoutRes stores the theme and picks a layout, bindViews
 * finds the text views, and initListeners registers this view for button clicks. bindData maps the
 * task's state onto the button's text, color and background, and it keeps the task. A button click
 * passes that task to the presenter given through setPresenter. Clicks do nothing until a task has
 * been bound and a presenter set.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class TaskAdView extends BaseViewGroup {

    /**
     * Set in resolveLayoutRes; bindData and setTaskBenData choose colors and backgrounds from it.
     */
    private int appTheme;

    //用这个bean 来处理点击 TextViewBtn 事件
    private TaskCenterBean.TaskMenuBean.TaskListBean listBean;

    private TaskCenterPresenter presenter;

    private TextView textViewName;
    private TextView textViewCoupons;
    private TextView textViewDesc;
    private TextView textViewAdNum;  //广告完成次数
    private TextView textViewBtn;


    public TaskAdView(@NonNull Context context) {
        this(context, null);
    }

    public TaskAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Themes 3 and 4 have their own layouts, while theme 2 and every other value use the
        // default one.
        this.appTheme = appTheme;

        if (appTheme == 2){
            return R.layout.view_task_ad;
        } else if (appTheme == 3){
            return R.layout.view_task_ad_bounovel;
        } else if (appTheme == 4){
            return R.layout.view_task_ad_readfun;
        }
        return R.layout.view_task_ad;
    }

    @Override
    protected void bindViews(View rootView) {
        textViewAdNum = rootView.findViewById(R.id.ad_num);
        textViewBtn = rootView.findViewById(R.id.task_center_btn);
        textViewDesc = rootView.findViewById(R.id.ad_desc);
        textViewCoupons = rootView.findViewById(R.id.ad_conpoues);
        textViewName = rootView.findViewById(R.id.ad_name);

    }

    @Override
    protected void initListeners() {
        // textViewBtn is looked up in bindViews, so this relies on bindViews having run first.
        textViewBtn.setOnClickListener(this);
    }


    public void bindData(TaskCenterBean.TaskMenuBean.TaskListBean listBean) {
        // A null task leaves the row and the stored task unchanged.
        if (listBean != null) {
            this.listBean = listBean;

            //0：去完成，1：已完成，2：已领取 3:审核中
            if (listBean.task_state == 0) {
                setTaskBenData(textViewBtn, 0);//没有完成，待完成
                textViewBtn.setText("Go");
                // Only themes 2, 3 and 4 recolor the "Go" text; other themes keep the color from
                // the layout.
                if (appTheme == 2){
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_fa6894));
                }else if (appTheme == 3){
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_b348fe));
                } else if (appTheme == 4){
                    textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_9300FF));
                }
            } else if (1 == listBean.task_state) {
                setTaskBenData(textViewBtn, 1);//完成没有领取
                textViewBtn.setText("Claim");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            } else if (3 == listBean.task_state) {
                setTaskBenData(textViewBtn, 2);//审核中
                textViewBtn.setText("In Review");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            } else {
                setTaskBenData(textViewBtn, 2);//领取了
                textViewBtn.setText("Claimed");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }

            textViewName.setText(listBean.task_label);
            // Example: task_award 20 gives "20 Coupons".
            textViewCoupons.setText(listBean.task_award + " Coupons");
            textViewDesc.setText(listBean.task_desc);

            // Example: fi_times 2 and to_times 5 give "Done (2/5)".
            textViewAdNum.setText("Done (" + listBean.fi_times + "/" + listBean.to_times + ")");
            // Calling equals on the literal means a null task_action hides the count instead of
            // throwing.
            if ("ad_explorer".equals(listBean.task_action)) {
                textViewAdNum.setVisibility(View.VISIBLE);
            }else{
                textViewAdNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onViewClick3(View view) {
        // The stored task and the presenter must both be set, or the click is ignored.
        if (listBean != null && presenter != null) {
            if (view.getId() == R.id.task_center_btn) {
                presenter.operTask(listBean);
            }
        }

    }

    /**
     * Maps a button state to a background for each theme; the states are 0 for go, 1 for claim,
     * and 2 for in review or claimed. Themes 2, 3 and 4 share one drawable set, theme 1 has its
     * own, and all other themes, including 0, use a third. A state outside 0 to 2 leaves the
     * background as it was.
     */
    private void setTaskBenData(TextView textView, int state) {

        if (appTheme == 2){
            if (state == 0) {
                textView.setBackgroundResource(R.drawable.bg_ffffff_4);
            } else if (state == 1) {
                textView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (state == 2) {
                textView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        } else if (appTheme == 3 || appTheme == 4){
            if (state == 0) {
                textView.setBackgroundResource(R.drawable.bg_ffffff_4);
            } else if (state == 1) {
                textView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (state == 2) {
                textView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        } else if (appTheme == 1){
            if (state == 0) {
                textView.setBackgroundResource(R.drawable.bg_fa7199_14);
            } else if (state == 1) {
                textView.setBackgroundResource(R.drawable.bg_ffc65a_14);
            } else if (state == 2) {
                textView.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            }
        } else {
            if (state == 0) {
                textView.setBackgroundResource(R.drawable.bg_686bfb_15);
            } else if (state == 1) {
                textView.setBackgroundResource(R.drawable.bg_ff539c_15);
            } else if (state == 2) {
                textView.setBackgroundResource(R.drawable.bg_f1f1f1_15);
            }
        }
    }

}
