/*
 * Chooses and styles the end-of-book "complete" banner by theme and has no data or click handling.
 * Themes 2 and 3 and theme 4 all use the same alternate layout. They differ only in background
 * drawable, and they share one padding: 15dp left, right and bottom but 10dp on top. Every other
 * theme gets the default layout with no background or padding change.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookEndCompeleteView extends BaseViewGroup {

    public BookEndCompeleteView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndCompeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndCompeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // In both themed branches the view clears enabledFlag and sets its own background and
        // padding before its content is inflated. The default branch touches none of these.
        if(appTheme==2||appTheme==3){
            enabledFlag = false;
            setBackgroundResource(R.drawable.bg_2a2c33_10);
            int padding_v = (int) DimensionPixelUtil.dip2px(context, 10);
            int padding = (int) DimensionPixelUtil.dip2px(context, 15);
            // setPadding takes left, top, right, bottom, so only the top uses the smaller 10dp
            // value.
            setPadding(padding,padding_v,padding,padding);
            return R.layout.view_end_compelete_heynovel;
        }else if(appTheme==4){
            enabledFlag = false;
            setBackgroundResource(R.drawable.bg_2a1543_10);
            int padding_v = (int) DimensionPixelUtil.dip2px(context, 10);
            int padding = (int) DimensionPixelUtil.dip2px(context, 15);
            setPadding(padding,padding_v,padding,padding);
            return R.layout.view_end_compelete_heynovel;
        }else{
            return R.layout.view_end_compelete;
        }
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick3(View clicki) {

    }
}
