/*
 * Acts as a fixed-height spacer in the task center: it names no layout of its own, fills the
 * parent's width and is always measured exactly 10dp tall.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TaskCenterEmptyView extends BaseViewGroup {

    public TaskCenterEmptyView(@NonNull Context context) {
        super(context);
    }

    public TaskCenterEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskCenterEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // 0 here means no layout resource, and bindViews looks up no child views.
        return 0;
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

    // fixed 10dp height spacer
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged while the height is forced, so 10dp in pixels
        // overrides any height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)DimensionPixelUtil.dip2px(context,10), MeasureSpec.EXACTLY));
    }

    @Override
    protected void bindViews(View rootView) {
        // The WRAP_CONTENT height set here has no effect on size, because onMeasure always forces
        // the fixed height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
