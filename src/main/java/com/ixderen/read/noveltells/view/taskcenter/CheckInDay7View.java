/*
 * Renders one day cell of a check-in strip, using its own layout and a single reward icon set for
 * every state. resolveLayoutRes stores the app theme and returns the layout. bindViews then looks
 * up the icon, label and background views and applies the theme background. bindData maps a day's
 * sign state onto the selected flags and the icon, and it reads fields set by both earlier steps.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CheckInDay7View extends BaseViewGroup {

    private int appTheme;

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;

    public CheckInDay7View(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDay7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDay7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Kept because bindViews and bindData branch on it, and both assume this call came first.
        this.appTheme = appTheme;

        return R.layout.view_checkin_day7;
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
        // No space is added, so pos 7 gives "Day7".
        textView.setText("Day" + pos);

        int is_sign = day.getIs_sign();
        // State 1 is the only one that marks the label selected, and state 2 is the only one that
        // marks the background selected. Values other than 0, 1 and 2 change only the label text.
        if (is_sign == 0){
            imageViewBk.setSelected(false);
            // Themes 3 and 4 share one unselected icon. A theme outside 2, 3 and 4 sets no icon
            // here and keeps the previous one.
            if (appTheme == 3 || appTheme == 4){
                imageView.setImageResource(R.mipmap.image_checkin4_unselect_bounovel);
            } else if (appTheme == 2){
                imageView.setImageResource(R.mipmap.image_checkin4_unselect);
            }

            textView.setSelected(false);
        }else if (is_sign == 1){
            imageViewBk.setSelected(false);
            imageView.setImageResource(R.mipmap.image_checkin4_selected);

            textView.setSelected(true);
        }else if (is_sign == 2){
            imageViewBk.setSelected(true);
            if (appTheme == 3 || appTheme == 4){
                imageView.setImageResource(R.mipmap.image_checkin4_unselect_bounovel);
            } else if (appTheme == 2){
                imageView.setImageResource(R.mipmap.image_checkin4_unselect);
            }

            textView.setSelected(false);
        }
    }

}
