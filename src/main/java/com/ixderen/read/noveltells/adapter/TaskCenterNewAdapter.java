/*
 * Binds task center rows showing a title, the reward as task_award followed by " Coupons", a
 * description, a progress line and an action button. The button's background and label follow
 * task_state. appTheme is refreshed on every bind before setTaskBenData reads it, so a theme
 * change applies on the next bind. The button text color is the same in every state.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class TaskCenterNewAdapter extends BaseRyAdapter<TaskCenterBean.TaskMenuBean.TaskListBean> {
    /**
     * Written at the start of each convert call and read only by setTaskBenData, so it must be set
     * before that call.
     */
    private int appTheme;

    public TaskCenterNewAdapter(List<TaskCenterBean.TaskMenuBean.TaskListBean> mList) {
        super(R.layout.task_center_recycler_item_view, mList);
    }

    /**
     * Variants 0, 1 and 2 map to the Go, Claim and Claimed backgrounds of the current theme; other
     * values leave the background unchanged.
     */
    private void setTaskBenData(TextView tv, int i) {
        if (appTheme == 1) {
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.bg_fa7199_14);
            } else if (i == 1) {
                tv.setBackgroundResource(R.drawable.bg_ffc65a_14);
            } else if (i == 2) {
                tv.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            }
        } else {
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.bg_686bfb_15);
            } else if (i == 1) {
                tv.setBackgroundResource(R.drawable.bg_ff539c_15);
            } else if (i == 2) {
                tv.setBackgroundResource(R.drawable.bg_f1f1f1_15);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterBean.TaskMenuBean.TaskListBean item, int position) {
        TextView btn = helper.getView(R.id.task_center_btn);
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        int taskState = item.task_state;
        // task_state 0 shows Go, 1 shows Claim, and any other value, including negative ones,
        // shows Claimed.
        if (taskState == 0) {
            setTaskBenData(btn, 0);
            btn.setText("Go");
            btn.setTextColor(getContext().getResources().getColor(R.color.mainBgColor));
        } else if (1 == taskState) {
            setTaskBenData(btn, 1);
            btn.setText("Claim");
            btn.setTextColor(getContext().getResources().getColor(R.color.mainBgColor));
        } else {
            setTaskBenData(btn, 2);
            btn.setText("Claimed");
            btn.setTextColor(getContext().getResources().getColor(R.color.mainBgColor));
        }
        // Only the ad_explorer and reading_2book actions show the progress counter. The comparison
        // is made on the constant, so a null task_action simply hides it.
        if ("ad_explorer".equals(item.task_action) || "reading_2book".equals(item.task_action)) {

            helper.getView(R.id.ad_num).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ad_num).setVisibility(View.GONE);
        }
        // The progress text is set even while hidden, as "Done (fi_times/to_times)"; for example,
        // 1 and 3 give "Done (1/3)".
        helper.setText(R.id.task_title, item.task_label).setText(R.id.task_add_gold_num, item.task_award + " Coupons").setText(R.id.task_des, item.task_desc).
                setText(R.id.ad_num, "Done (" + item.fi_times + "/" + item.to_times + ")");
    }
}
