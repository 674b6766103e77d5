/*
 * Shows one task row: it picks a layout and background by theme, fills in a task's label, reward,
 * description, progress and a state-based action button, and passes button taps to a
 * TaskCenterPresenter. bindData uses the TextViews found in bindViews, so bindViews must run
 * before any data is bound. appTheme is written both by initViews, from the global theme, and by
 * resolveLayoutRes, from its argument; whichever runs later decides which drawables the button
 * gets.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterItemBottomView extends BaseViewGroup {

	private TextView textViewBtn, textViewAdNum, textViewtitle, textViewGoldNum, textViewDesc;
	private View viewLine;
	/**
	 * The task from the latest bindData call whose listBean was non-null; it is handed to the
	 * presenter on a tap.
	 */
	private TaskCenterBean.TaskMenuBean.TaskListBean listBean;
	private TaskCenterPresenter presenter;
	private int appTheme;

	public TaskCenterItemBottomView(@NonNull Context context) {
		this(context, null);
	}

	public TaskCenterItemBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskCenterItemBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {
		appTheme = AppThemesUtils.getInstance().getAppTheme();
	}

	/**
	 * Status 0 is a task still to do, 1 is a reward to claim, and 2 is shared by claimed and
	 * in-review tasks. Themes 1 to 4 each have their own drawables, and any other theme value uses
	 * the last branch. A status outside 0 to 2 leaves the current background unchanged.
	 */
	private void setTaskBenData(TextView textView, int btnStuts) {
		if (appTheme == 1) {
			if (btnStuts == 0) {//需要做任务
				textView.setBackgroundResource(R.drawable.bg_fa7199_14);
			} else if (btnStuts == 1) {//领取奖励
				textView.setBackgroundResource(R.drawable.bg_ffc65a_14);
			}else if (btnStuts == 2){//已领取 无法点击
				textView.setBackgroundResource(R.drawable.bg_f1f1f1_i);
			}
		} else if (appTheme == 2) {
			if (btnStuts == 0) {//需要做任务
				textView.setBackgroundResource(R.drawable.bg_fa6894_4);
			} else if (btnStuts == 1) {//领取奖励
				textView.setBackgroundResource(R.drawable.bg_fcb622_4);
			}else if (btnStuts == 2){//已领取 无法点击
				textView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
			}
		} else if (appTheme == 3) {
			if (btnStuts == 0) {//需要做任务
				textView.setBackgroundResource(R.drawable.bg_b348fe_4);
			} else if (btnStuts == 1) {//领取奖励
				textView.setBackgroundResource(R.drawable.bg_fcb622_4);
			}else if (btnStuts == 2){//已领取 无法点击
				textView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
			}
		} else if (appTheme == 4) {
			if (btnStuts == 0) {//需要做任务
				textView.setBackgroundResource(R.drawable.bg_9300ff_4);
			} else if (btnStuts == 1) {//领取奖励
				textView.setBackgroundResource(R.drawable.bg_fcb622_4);
			}else if (btnStuts == 2){//已领取 无法点击
				textView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
			}
		}else {
			if (btnStuts == 0) {//需要做任务
				textView.setBackgroundResource(R.drawable.bg_686bfb_15);
			} else if (btnStuts == 1) {//领取奖励
				textView.setBackgroundResource(R.drawable.bg_ff539c_15);
			}else if (btnStuts == 2){//已领取 无法点击
				textView.setBackgroundResource(R.drawable.bg_f1f1f1_15);
			}
		}
	}

	/**
	 * data must not be null. task_state 0 gives Go, 1 gives Claim and 3 gives In Review. Every
	 * other value, 2 included, gives Claimed, so a state of 5 also reads Claimed. If listBean is
	 * null, nothing changes and the earlier task stays stored for taps.
	 */
	public void bindData(TaskCenterTaskAdapter.TaskCenterTaskData data) {
		TaskCenterBean.TaskMenuBean.TaskListBean listData = data.listBean;
		if (listData != null) {
			this.listBean = listData;
			//0未完成 1完成待领取 2已领取 3审核中
			if (listData.task_state == 0) {
				setTaskBenData(textViewBtn,0);
				textViewBtn.setText("Go");
				textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
			} else if (1 == listData.task_state) {
				setTaskBenData(textViewBtn,1);
				textViewBtn.setText("Claim");
				textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
			} else if (3 == listData.task_state){
				setTaskBenData(textViewBtn,2);
				textViewBtn.setText("In Review");
				textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
			}else {
				setTaskBenData(textViewBtn, 2);
				textViewBtn.setText("Claimed");
				textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
			}
			textViewtitle.setText(listData.task_label);
			// The award is joined as text, so an award of 50 shows as 50 Coupons.
			textViewGoldNum.setText(listData.task_award + " Coupons");
			textViewDesc.setText(listData.task_desc);
			//显示做完次数
			textViewAdNum.setText("Done (" + listData.fi_times + "/" + listData.to_times + ")");
			//做任务次数
			if ("ad_explorer".equals(listData.task_action) || "reading_2book".equals(listData.task_action) || "unlock_2chapters".equals(listData.task_action) ){
				// The progress text is always set, but only these three actions show it. Any other
				// action, or a null one, hides it with GONE. With fi_times 1 and to_times 3 it
				// reads Done (1/3).
				textViewAdNum.setVisibility(VISIBLE);
			}else {
				textViewAdNum.setVisibility(GONE);
			}
		}
	}

	/**
	 * Theme 4 gets the readfun layout with its own background, and 2 and 3 share the heynovel
	 * layout and background. Any other value gets the default layout, and no background is set
	 * here.
	 */
	@Override
	protected int resolveLayoutRes(int appTheme) {
		this.appTheme = appTheme;
		if (appTheme == 4) {
			setBackgroundResource(R.drawable.bg_2a1543_10_bottom);
		} else if (appTheme == 2 || appTheme == 3) {
			setBackgroundResource(R.drawable.bg_373a49_10_bottom);
		}
		if (appTheme == 2 || appTheme == 3) {
			return R.layout.view_taskcenter_itembottom_heynovel;
		} else if (appTheme == 4) {
			return R.layout.view_taskcenter_itembottom_readfun;
		} else {
			return R.layout.view_taskcenter_itembottom;
		}
	}

	@Override
	protected void bindViews(View rootView) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textViewBtn = rootView.findViewById(R.id.task_center_btn);
		textViewAdNum = rootView.findViewById(R.id.ad_num);
		textViewtitle = rootView.findViewById(R.id.task_title);
		textViewGoldNum = rootView.findViewById(R.id.task_add_gold_num);
		textViewDesc = rootView.findViewById(R.id.task_des);
		viewLine = rootView.findViewById(R.id.view_line);
		// The divider is recolored only for theme 4, and only when the layout has view_line.
		if (appTheme == 4) {
			if (viewLine != null) {
				viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
			}
		}
	}

	@Override
	protected void initListeners() {
		textViewBtn.setOnClickListener(this);
	}

	@Override
	protected void onViewClick3(View v) {
		// A tap does nothing until both a task and a presenter are set.
		if (listBean != null && presenter != null) {
			if (v.getId() == R.id.task_center_btn) {
				presenter.operTask(listBean);
			}
		}
	}

	/**
	 * This can be called before or after bindData, because the presenter is only read when a tap
	 * arrives.
	 */
	public void setPresenter(TaskCenterPresenter presenter) {
		this.presenter = presenter;
	}
}
