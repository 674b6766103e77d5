/*
 * Blank view whose only job is to occupy a fixed vertical space. Its height in dp comes either
 * from the viewHeight constructor argument or from the first CommonEmptyView styleable attribute.
 * onMeasure converts that height to pixels and forces it as an exact height, while the width spec
 * passes through unchanged.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CommonEmptyView extends BaseViewGroup {
    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height in dp; on the XML path initAttrs fills it, defaulting to 30.
     */
    private int viewHeight;

    public CommonEmptyView(@NonNull Context context, int viewHeight) {
        super(context);
        this.viewHeight = viewHeight;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return 0;
    }

    @Override
    protected void bindViews(View contentView) {
        // Width matches the parent; the wrap-content height set here is overridden by the exact
        // spec built in onMeasure.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        // When the attribute is absent the height becomes 30 dp, which replaces any value assigned
        // before this runs.
        this.viewHeight = typedArray.getInt(0, 30);
        typedArray.recycle();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View view) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, so this view measures to the pixel value of
        // viewHeight even inside a smaller container.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(this.context, this.viewHeight), MeasureSpec.EXACTLY));
    }
}
