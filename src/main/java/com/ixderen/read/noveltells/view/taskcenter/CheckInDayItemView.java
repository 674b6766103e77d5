/*
 * Renders one day cell of a check-in row as a full-width item with a 6dp left margin. It picks the
 * icon from the day's sign state, its position and the app theme. resolveLayoutRes records the
 * theme and sets the layout parameters. bindViews finds the icon, label and background views and
 * applies a theme background, and bindData is then called for each day to switch the selected
 * flags and the icon. Positions 3, 4 and 7 get distinct icons, and every other position uses the
 * plain day icon.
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

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CheckInDayItemView extends BaseViewGroup {

    private int appTheme;

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;

    public CheckInDayItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {

        // Stored before the views are bound, because initViewAppTheme and bindData branch on it.
        this.appTheme = appTheme;
        final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // dip2px turns 6dp into pixels for the current density, so the gap scales with the screen;
        // the cast drops any fraction.
        layoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(context,6);
        setLayoutParams(layoutParams);

        return R.layout.view_checkin_day_item;
    }

    @Override
    protected void bindViews(View rootView) {
        imageView = rootView.findViewById(R.id.imageview);
        textView = rootView.findViewById(R.id.textview);
        imageViewBk = rootView.findViewById(R.id.view_checkin_bk);

        initViewAppTheme();
    }

    // theme 3: bounovel, 4: readfun
    private void initViewAppTheme() {
        if (appTheme == 3) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_bounovel);
        } else if (appTheme == 4) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_readfun);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick3(View view) {

    }


    public void bindData(SignInfoBean.SignDay day, int pos) {
        // pos is used as given, so pos 4 shows "Day4" and also picks the bonus icon below.
        textView.setText("Day" + pos);

        int is_sign = day.getIs_sign();
        // Example: state 0, theme 2, pos 7 gives image_task_bonus_bk, and themes 3 and 4 get their
        // own variant of it. For themes other than 2, 3 and 4, no icon is set in states 0 and 2.
        if (is_sign == 0) {
            imageViewBk.setSelected(false);
            if (appTheme == 2){
                if (pos == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                } else if (pos == 4 || pos == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect);
                }
            } else if (appTheme == 3 || appTheme == 4){
                if (pos == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                } else if (pos == 4 || pos == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
                }
            }

            textView.setSelected(false);
        } else if (is_sign == 1) {
            imageViewBk.setSelected(false);
            if (pos == 3) {
                imageView.setImageResource(R.mipmap.image_checkin2_selected);
            } else if (pos == 4 || pos == 7) {
                imageView.setImageResource(R.mipmap.image_checkin3_selected);
            } else {
                imageView.setImageResource(R.mipmap.image_checkin1_selected);
            }

            textView.setSelected(true);
        } else if (is_sign == 2) {
            imageViewBk.setSelected(true);
            if (appTheme == 2){
                if (pos == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                } else if (pos == 4 || pos == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select);
                }
            }else if (appTheme == 3|| appTheme == 4){
                if (pos == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                } else if (pos == 4 || pos == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select_bounovel);
                }
            }
            textView.setSelected(false);
        }

    }
}
