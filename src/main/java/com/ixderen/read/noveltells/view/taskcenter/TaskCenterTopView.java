/*
 * Shows the task-center header with gold and coupon balances and a top-up button, styled by the
 * app theme. The theme value picks the layout in resolveLayoutRes, then sets the background, icons
 * and a fixed height in bindViews, setAppTheme and onMeasure. bindData writes both balances on a
 * refresh, and always stages the coupon balance in animUserCouponsNum. startTextCouponsAnim
 * rotates the coupon text, and the interpolatedTime callback swaps in the staged value halfway
 * through. So bindData must run before the animation for the new number to appear. A tap on top-up
 * goes to the presenter.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.RotateAnimation;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TaskCenterTopView extends BaseViewGroup implements RotateAnimation.InterpolatedTimeListener {
    private ImageView imageViewCoins, imageViewCoupons;
    private ImageView viewBk;
    private TextView textViewGold, textViewCoupons;
    private TextView textViewTopUp;

    private RotateAnimation rotateAnimation;
    private boolean enableRefresh;
    private String animUserCouponsNum = "";
    private TaskCenterPresenter presenter;

    private int appTheme;

    public TaskCenterTopView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Kept in the field because bindViews and onMeasure branch on the same theme value.
        this.appTheme = appTheme;

        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_taskcenter_top_heynovel;
        }
        return R.layout.view_taskcenter_top;
    }

    @Override
    protected void bindViews(View view) {
        // MATCH_CONSTRAINT is 0, so the width comes from the parent ConstraintLayout's constraints
        // rather than from this view's content.
        ConstraintLayout.LayoutParams linearParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(linearParams);

        // Themes 2, 3 and 4 keep their layout's own background; every other theme starts with this
        // solid color, and setAppTheme then replaces it for theme 1.
        if (appTheme != 2 && appTheme != 3 && appTheme != 4) {
            setBackgroundColor(getResources().getColor(R.color.color_686BFB));
        }

        viewBk = view.findViewById(R.id.view_bk);
        textViewGold = view.findViewById(R.id.textview_coin);
        textViewCoupons = view.findViewById(R.id.textview_coupons);
        textViewTopUp = view.findViewById(R.id.textview_top);
        imageViewCoins = (ImageView) view.findViewById(R.id.imageview_coins);
        imageViewCoupons = view.findViewById(R.id.imageview_coupons);

        setAppTheme();
    }

    @Override
    protected void initListeners() {
        if (textViewTopUp != null) {
            textViewTopUp.setOnClickListener(this);
        }
    }

    private void setAppTheme() {
        // Re-reads the current theme from AppThemesUtils, overwriting the value stored by
        // resolveLayoutRes, so the branches below and onMeasure follow the global setting.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            setBackgroundColor(getResources().getColor(R.color.color_FA7199));

            if (viewBk != null)
                viewBk.setImageResource(R.mipmap.icon_task_bk_fornovel);
        } else if (appTheme == 3) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_bounovel);
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_bounovel);
            textViewTopUp.setBackgroundResource(R.drawable.bg_b348fe_4);
        } else if (appTheme == 4) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_readfun);
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_bounovel);
            textViewTopUp.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }

    /**
     * A null bean or user_info leaves the view unchanged. When isRefesh is false the labels are
     * not touched, but the coupon value is still staged, so the next coupon animation reveals it.
     */
    public void bindData(TaskCenterBean bean, boolean isRefesh) {
        if (bean == null || bean.user_info == null)
            return;

        if (isRefesh) {
            textViewGold.setText(bean.user_info.gold_remain);
            textViewCoupons.setText(bean.user_info.silver_remain);
        }

        animUserCouponsNum = bean.user_info.silver_remain;
    }

    public View getCouponsTextView() {
        return textViewCoupons;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        // The height is forced to EXACTLY 80 dp for themes 2 to 4 and 116 dp otherwise, whatever
        // the parent offers; only the width spec is passed through.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            heightSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 80f), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 116f), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onViewClick3(View v) {
        if (presenter == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.textview_top) {
            presenter.skipToTouUpPage();
        }
    }

    /**
     * Sets enableRefresh so that the halfway callback changes the text exactly once per run.
     */
    public void startTextCouponsAnim() {
        enableRefresh = true;

        // Built once and then reused. Its pivot is half the coupon label's measured size at the
        // first call, for example 60 and 20 for a 120 by 40 label. If the label has not been
        // measured yet, the pivot is 0,0, and later size changes are not picked up.
        if (rotateAnimation == null) {
            int halfWidth = textViewCoupons.getMeasuredWidth() / 2;
            int halfHeight = textViewCoupons.getMeasuredHeight() / 2;
            rotateAnimation = new RotateAnimation(halfWidth, halfHeight, true);
        }

        rotateAnimation.setInterpolatedTimeListener(this);
        // Keeps the end transform applied after the animation stops, so the label does not snap
        // back.
        rotateAnimation.setFillAfter(true);
        textViewCoupons.startAnimation(rotateAnimation);
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        if (!enableRefresh) {
            return;
        }

        if (interpolatedTime > .5f) {
            textViewCoupons.setText(animUserCouponsNum);
            enableRefresh = false;
        }
    }

}
