/*
 * Card that shows a combined coupon count, a subscription end time and a button that opens
 * SubscribeActivity. Two bindData overloads fill it, one from task-center data and one from user
 * info. Both switch between showing the end time with its description and showing the button. The
 * button navigates only after setPresenter has supplied a presenter, and the height is fixed at 85
 * dp.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class MineReadFunView extends BaseViewGroup {
    private TextView textViewCoupons;
    private TextView textViewTime;
    private TextView textViewBtn;
    private TextView textViewDesc;
    /**
     * Only its presence is checked; while null, the button click does nothing.
     */
    private SubscribePresenter presenter;

    public MineReadFunView(@NonNull Context context) {
        this(context, null);
    }

    public MineReadFunView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineReadFunView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.view_readfun;
    }

    @Override
    protected void bindViews(View v) {

        textViewCoupons = (TextView) v.findViewById(R.id.textview_coin);
        textViewBtn = (TextView) v.findViewById(R.id.textview_remove_ad);
        textViewTime = (TextView) v.findViewById(R.id.textview_time);
        textViewDesc = (TextView) v.findViewById(R.id.textview_time_desc);
    }

    @Override
    protected void onViewClick3(View v) {
        int id = v.getId();
        // Only the remove-ad button is registered in initListeners, so this is the only id
        // handled.
        if (id == R.id.textview_remove_ad) {
            if (presenter != null) {
                Intent intent = new Intent();
                intent.setClass(context, SubscribeActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected void initListeners() {
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(TaskCenterBean taskCenterBean) {
        if (taskCenterBean != null && taskCenterBean.user_info != null) {
            // Both strings are parsed before any text is set, so if either balance is not a valid
            // integer the exception is caught and none of the views change.
            try {
                int gold = 0;
                if (!TextUtils.isEmpty(taskCenterBean.user_info.gold_remain)) {
                    gold = Integer.parseInt(taskCenterBean.user_info.gold_remain);
                }
                int silver = 0;
                if (!TextUtils.isEmpty(taskCenterBean.user_info.silver_remain)) {
                    silver = Integer.parseInt(taskCenterBean.user_info.silver_remain);
                }
                // For example gold_remain "120" and silver_remain "30" give 150; an empty string
                // counts as 0.
                int total = gold + silver;
                textViewCoupons.setText("" + total);
                textViewTime.setText(taskCenterBean.user_info.getVip_end_time());
                if (taskCenterBean.user_info.is_vip == 1) {
                    // INVISIBLE keeps the button's space in the layout, while the description and
                    // time in the other branch use GONE and give theirs up.
                    textViewBtn.setVisibility(INVISIBLE);
                    textViewDesc.setVisibility(VISIBLE);
                    textViewTime.setVisibility(VISIBLE);
                } else {
                    textViewDesc.setVisibility(GONE);
                    textViewTime.setVisibility(GONE);
                    textViewBtn.setVisibility(VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Here an is_show of 0 plays the role that is_vip == 1 plays above. With no subscribe data
     * only the coupon total is updated, and the time text and visibilities keep their previous
     * state.
     */
    public void bindData(UserInfoItem userInfoItem) {
        textViewCoupons.setText("" + (userInfoItem.getSilverRemain() + userInfoItem.getGoldRemain()));
        if (userInfoItem.getSubscribe() != null) {
            textViewTime.setText(userInfoItem.getSubscribe().getEnd_time());
            if (userInfoItem.getSubscribe().getIs_show() == 0) {
                textViewBtn.setVisibility(INVISIBLE);
                textViewDesc.setVisibility(VISIBLE);
                textViewTime.setVisibility(VISIBLE);
            } else {
                textViewDesc.setVisibility(GONE);
                textViewTime.setVisibility(GONE);
                textViewBtn.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = (int) DimensionPixelUtil.dip2px(context, 85);
        // Height is forced to exactly 85 dp whatever the parent allows; the width follows the
        // parent's spec.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(padding, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Gives callers direct access to the coupon count view, outside of bindData.
     */
    public TextView getCouponsTextView() {
        return textViewCoupons;
    }
}
