/*
 * Shows a task row that also carries a section heading: a task-name label and, in some themes, a
 * section icon, above the same task fields, action button and presenter hand-off as the other
 * rows. resolveLayoutRes picks one of four layouts and stores its theme argument. bindViews then
 * finds the views and calls setAppTheme, which reads the global theme into appTheme again, so that
 * value drives later styling. bindData needs bindViews to have run, because it writes to the
 * TextViews found there without null checks, apart from the label and icon.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterItemTopView extends BaseViewGroup {
	private TextView textViewBtn, textViewAdNum, textViewtitle, textViewGoldNum, textViewDesc,textViewTaskName;
	private ImageView imageViewTitle;
	/**
	 * The task from the latest bindData call whose listBean was non-null; it is passed to the
	 * presenter on a tap.
	 */
	private TaskCenterBean.TaskMenuBean.TaskListBean listBean;
	private TaskCenterPresenter presenter;
	private int appTheme;
	public TaskCenterItemTopView(@NonNull Context context) {
		this(context, null);
	}

	public TaskCenterItemTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TaskCenterItemTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {

	}
	/**
	 * This reads the theme and, for theme 1 only, restyles the task-name label. The label lookup
	 * happens first in bindViews, and the null check covers layouts without it.
	 */
	private void setAppTheme(){
		appTheme = AppThemesUtils.getInstance().getAppTheme();
		if (appTheme == 1){
			if (textViewTaskName != null){
				textViewTaskName.setTextColor(getResources().getColor(R.color.color_FA7199));
				textViewTaskName.setBackgroundResource(R.drawable.bg_task_a_fornovel);
			}
		}
	}

	/**
	 * Status 0 is a task to do, 1 is a reward to claim, and 2 covers claimed and in-review tasks.
	 * Themes 1 to 4 have separate drawables, and any other theme falls to the last branch. A
	 * status outside 0 to 2 keeps the old background.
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
	 * data must not be null. The heading parts are filled even when listBean is null, but the task
	 * fields are then left as they were.
	 */
	public void bindData(TaskCenterTaskAdapter.TaskCenterTaskData data) {
			if (textViewTaskName !=null){
				textViewTaskName.setText(data.task_title);
			}
			if (imageViewTitle != null) {
				// Only the exact titles Daily Tasks and Novice Tasks get an icon, and only in
				// themes 2, 3 and 4. In any other case the image keeps whatever it already shows.
				if ("Daily Tasks".equals(data.task_title)) {
					if (appTheme == 2) {
						imageViewTitle.setImageResource(R.mipmap.icon_task_daily);
					}else if (appTheme == 3 || appTheme == 4 ){
						imageViewTitle.setImageResource(R.mipmap.icon_task_daily_bounovel);
					}
				} else if ("Novice Tasks".equals(data.task_title)) {
					if (appTheme == 2) {
						imageViewTitle.setImageResource(R.mipmap.icon_task_novice);
					}else if (appTheme == 3 || appTheme == 4 ){
						imageViewTitle.setImageResource(R.mipmap.icon_task_novice_bounovel);
					}
				}
			}
			com.ixderen.read.noveltells.bean.TaskCenterBean.TaskMenuBean.TaskListBean listData = data.listBean;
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
				// The award is joined as text, so 20 shows as 20 Coupons.
				textViewGoldNum.setText(listData.task_award + " Coupons");
				textViewDesc.setText(listData.task_desc);
				//显示做完次数
				textViewAdNum.setText("Done (" + listData.fi_times + "/" + listData.to_times + ")");
				//做任务次数
				if ("ad_explorer".equals(listData.task_action) || "reading_2book".equals(listData.task_action) || "unlock_2chapters".equals(listData.task_action) ){
					// The progress text, for example Done (2/5) when fi_times is 2 and to_times is
					// 5, is visible only for these three actions. It is GONE otherwise, including
					// when task_action is null.
					textViewAdNum.setVisibility(VISIBLE);
				}else {
					textViewAdNum.setVisibility(GONE);
				}
			}

	}

	@Override
	protected int resolveLayoutRes(int appTheme) {
		// Each of themes 2, 3 and 4 has its own layout, and every other value uses the default. No
		// background is set here, unlike in the other row views.
		this.appTheme = appTheme;
		if (appTheme == 2) {
			return R.layout.view_taskcenter_itemtop_heynovel;
		} else if (appTheme == 3) {
			return R.layout.view_taskcenter_itemtop_bounovel;
		} else if (appTheme == 4) {
			return R.layout.view_taskcenter_itemtop_readfun;
		} else {
			return R.layout.view_taskcenter_itemtop;
		}
	}

	@Override
	protected void bindViews(View rootView) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textViewTaskName = rootView.findViewById(R.id.content_imageView_id);
		textViewBtn = rootView.findViewById(R.id.task_center_btn);
		textViewAdNum = rootView.findViewById(R.id.ad_num);
		textViewtitle = rootView.findViewById(R.id.task_title);
		textViewGoldNum = rootView.findViewById(R.id.task_add_gold_num);
		textViewDesc = rootView.findViewById(R.id.task_des);
		imageViewTitle = rootView.findViewById(R.id.imageview_day);
		// This must come after the lookups, because it styles textViewTaskName and overwrites the
		// appTheme stored by resolveLayoutRes.
		setAppTheme();
	}

	@Override
	protected void initListeners() {
		textViewBtn.setOnClickListener(this);
	}

	@Override
	protected void onViewClick3(View v) {
		// Taps are ignored until bindData has stored a task and setPresenter has supplied a
		// presenter.
		if (listBean != null && presenter != null) {
			if (v.getId() == R.id.task_center_btn) {
				presenter.operTask(listBean);
			}
		}
	}

	public void setPresenter(TaskCenterPresenter presenter) {
		this.presenter = presenter;
	}
}
