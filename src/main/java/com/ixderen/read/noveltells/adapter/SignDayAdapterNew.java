/*
 * Builds a seven-cell sign-in calendar from SignInfoBean. Each cell shows its day number and
 * coupon reward, a bottom strip, and overlays chosen by is_sign. Every cell is sized to one
 * seventh of the screen width minus a margin, so all seven fit in one row. Three helpers pick
 * theme-specific text colors and strip drawables from a variant code, and they all read appTheme,
 * which convert refreshes before calling them. The summary's sign_days count decides which signed
 * cell closes the checked strip.
 */
package com.ixderen.read.noveltells.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

public class SignDayAdapterNew extends BaseRyAdapter<SignInfoBean.SignDay> {
    /**
     * Kept for sign_days, which convert uses to find the last signed cell; the day list itself
     * goes to the base adapter.
     */
    private SignInfoBean signInfoBean;
    private int appTheme;

    public SignDayAdapterNew(SignInfoBean signBean) {
        super(R.layout.item_sign_days_new, signBean.getSign_day());
        signInfoBean = signBean;
    }

    /**
     * Variant 0 gives the theme accent color and variant 1 the muted color; any other value leaves
     * the color unchanged.
     */
    private void setDayTeData(TextView tv, int i) {
        if (appTheme == 1) {
            if (i == 0) {
                tv.setTextColor(getContext().getResources().getColor(R.color.color_FA7199));
            } else if (i == 1) {
                tv.setTextColor(getContext().getResources().getColor(R.color.black));
            }
        } else {
            if (i == 0) {
                tv.setTextColor(getContext().getResources().getColor(R.color.color_686BFB));
            } else if (i == 1) {
                tv.setTextColor(getContext().getResources().getColor(R.color.color_d6d6d6));
            }
        }

    }

    /**
     * Checked strip drawable: variants 0, 1 and 2 pick the _left, _right and plain drawables, and
     * 3 picks the _no drawable; other values change nothing.
     */
    private void setIconBottomCheckedData(ImageView img, int i) {
        if (appTheme == 1) {
            if (i == 0) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13_left));
            } else if (i == 1) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13_right));
            } else if (i == 2) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13));
            } else if (i == 3) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_fa7199_13_no));
            }
        } else {
            if (i == 0) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13_left));
            } else if (i == 1) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13_right));
            } else if (i == 2) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13));
            } else if (i == 3) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_686bfb_13_no));
            }
        }
    }


    /**
     * Unchecked strip drawable using the same codes 0 to 2 as the checked strip, with no variant
     * 3.
     */
    private void setIconBottomData(ImageView img, int i) {
        if (appTheme == 1) {
            if (i == 0) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_ffd3e0_13_left));
            } else if (i == 1) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_ffd3e0_13_right));
            } else if (i == 2) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_ffd3e0_13));
            }
        } else {
            if (i == 0) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_d8d3ff_13_left));
            } else if (i == 1) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_d8d3ff_13_right));
            } else if (i == 2) {
                img.setImageDrawable(getContext().getDrawable(R.drawable.bg_d8d3ff_13));
            }
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, SignInfoBean.SignDay signDay, int i) {
        baseViewHolder.setText(R.id.day1_tex, "DAY " + signDay.getDay()).setText(R.id.day1_coupons, signDay.getCoupons() + " Coupons");
        // The cell at index 6 gets a "+" after its day number, for example day 7 becomes "DAY 7+".
        if (i == 6) {
            baseViewHolder.setText(R.id.day1_tex, "DAY " + signDay.getDay() + "+").setText(R.id.day1_coupons, signDay.getCoupons() + " Coupons");
        }
        TextView day1_tex = baseViewHolder.getView(R.id.day1_tex);
        TextView day1_coupons = baseViewHolder.getView(R.id.day1_coupons);
        RelativeLayout rel = baseViewHolder.getView(R.id.rel);
        ImageView day1_sign = baseViewHolder.getView(R.id.day1_sign);
        ImageView day_shan = baseViewHolder.getView(R.id.day_shan);
        ImageView mask_star = baseViewHolder.getView(R.id.mask_star);
        ImageView mask_checked = baseViewHolder.getView(R.id.mask_checked);
        ImageView icon_bottom = baseViewHolder.getView(R.id.icon_bottom);
        ImageView icon_bottom_checked = baseViewHolder.getView(R.id.icon_bottom_checked);
        // This id comes from the com.lihang R class rather than the app's own R.
        LinearLayout content = baseViewHolder.getView(com.lihang.R.id.content);
        // Must be read before the helper calls below, since every helper chooses its resource by
        // this value.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Reset both strips and the day color to defaults first, so a recycled cell does not keep
        // an end drawable from another position.
        setIconBottomData(icon_bottom, 2);
        setIconBottomCheckedData(icon_bottom_checked, 2);
        setDayTeData(day1_tex, 0);
        // Cell width is the screen width minus 56dp in pixels, divided by 7 with integer division.
        // For example, a 1080 px screen at density 3 gives (1080 − 168) / 7 = 130 px.
        ViewGroup.LayoutParams cParams = content.getLayoutParams();
        // 需要扣除的边距(dp)
        int px = 56;
        // 实际宽度
        int width = (ScreenSizeUtils.getInstance(getContext()).getScreenWidth() - Utils.dip2px(getContext(), px)) / 7;
        cParams.width = width;
        content.setLayoutParams(cParams);

        // Indexes 0 and 6 take the left and right end strips. Indexes 3, 5 and 6 get special
        // icons, with 3 and 6 sharing icon_task_c. Other cells keep the layout's icon.
        if (i == 0) {
            setIconBottomData(icon_bottom, 0);
        } else if (i == 6) {
            setIconBottomData(icon_bottom, 1);
            day1_sign.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_c));
        } else if (i == 5) {
            day1_sign.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_b));
        }else if (i == 3){
            day1_sign.setImageDrawable(getContext().getDrawable(R.mipmap.icon_task_c));
        }
        // Signed cells gray their text and show the checked overlay. The checked strip starts as
        // variant 3, and if only one day is signed it becomes variant 2. Otherwise index 0 gets
        // the left end, and the last signed cell (sign_days − 1) or index 6 gets the right end.
        // For example, with sign_days 3, index 0 is left, index 1 stays variant 3 and index 2 is
        // right.
        if (signDay.getIs_sign() == 1) {//已签到
            day1_tex.setTextColor(getContext().getResources().getColor(R.color.color_d6d6d6));
            day1_coupons.setTextColor(getContext().getResources().getColor(R.color.color_dbdbdb));
            mask_checked.setVisibility(View.VISIBLE);
            icon_bottom_checked.setVisibility(View.VISIBLE);
            setIconBottomCheckedData(icon_bottom_checked, 3);
            if (signInfoBean.getSign_days() == 1) {
                setIconBottomCheckedData(icon_bottom_checked, 2);
            } else {
                if (i == 0) {
                    setIconBottomCheckedData(icon_bottom_checked, 0);
                }
                if (i == (signInfoBean.getSign_days() - 1) || i == 6) {
                    setIconBottomCheckedData(icon_bottom_checked, 1);
                }
            }

        } else if (signDay.getIs_sign() == 2) {
            // An is_sign value of 2 keeps the accent day color, turns the coupon text white and
            // shows the day_shan and mask_star overlays.
            setDayTeData(day1_tex,0);
            day1_coupons.setTextColor(getContext().getResources().getColor(R.color.whitest));
            day_shan.setVisibility(View.VISIBLE);
            mask_star.setVisibility(View.VISIBLE);
        } else {
            // Any other is_sign value uses the muted day color and gray coupon text.
            setDayTeData(day1_tex, 1);
            day1_coupons.setTextColor(getContext().getResources().getColor(R.color.color_939393));
        }
        // Both views are set visible on every bind, whatever the state.
        day1_tex.setVisibility(View.VISIBLE);
        day1_sign.setVisibility(View.VISIBLE);
    }
}
