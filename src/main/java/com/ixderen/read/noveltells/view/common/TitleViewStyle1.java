/*
 * A fixed-height title bar with a back icon and title text, where tapping back finishes the
 * hosting activity. resolveLayoutRes stores the theme so that initAttrs can choose the background
 * and the default back icon later. initAttrs also uses the views found in bindViews, so both must
 * run before it. The XML attributes set the title, background color, text color and back image,
 * and the public setters change them at runtime.
 */
package com.ixderen.read.noveltells.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TitleViewStyle1 extends BaseViewGroup {

    private ImageView imageViewBack;
    private TextView title;

    /**
     * Set in resolveLayoutRes; it stays 0 if that method has not run when initAttrs reads it.
     */
    private int appTheme;

    public TitleViewStyle1(@NonNull Context context) {
        this(context,null);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_title_style1;
    }

    @Override
    protected void bindViews(View view) {
        // MATCH_CONSTRAINT lets a ConstraintLayout parent size the width from constraints; the
        // height follows content until onMeasure overrides it.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewBack = view.findViewById(R.id.imageview_back);
        title = view.findViewById(R.id.titlebar_text);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        imageViewBack.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers, the bar measures to exactly 45dp as converted by
        // dip2px; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,45f), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onViewClick3(View view) {
        // Finishing requires the view's context to be an Activity, since it is cast directly.
        if (view.getId() == R.id.imageview_back){
            ((Activity)context).finish();
        }
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleViewStyle1);
        // As read here, index 3 is the title, 0 the background color, 2 the text color and 1 the
        // back image.
        String titleStr = typedArray.getString(3);
        if (!TextUtils.isEmpty(titleStr)){
            title.setText(titleStr);
        }
        // Themes 2 to 4 leave the background untouched, so the background attribute has no effect
        // for them.
        if (appTheme != 2 && appTheme != 3 && appTheme != 4){
            int titleViewBackgroundColor = typedArray.getColor(0, Color.WHITE);
            this.setBackgroundColor(titleViewBackgroundColor);
        }
        int textColor = typedArray.getColor(2, Color.BLACK);
        title.setTextColor(textColor);
        // When the back image attribute is absent, themes 2 to 4 default to the alternate back
        // icon and the others to the standard one.
        int backImageId = typedArray.getResourceId(1, (appTheme == 2 || appTheme == 3 || appTheme == 4)? R.mipmap.back_heynovel : R.mipmap.back);
        imageViewBack.setImageResource(backImageId);
        typedArray.recycle();
    }

    public void setBackImageRes(int res){
        imageViewBack.setImageResource(res);
    }

    public void setTitle(String title){
        this.title.setText(title);
    }

    public void setTitleColor(@ColorInt int color){
        this.title.setTextColor(color);
    }

    public void hideBackBtn(){
        // The null check lets this run safely before bindViews has found the icon.
        if (imageViewBack != null){
            imageViewBack.setVisibility(GONE);
        }
    }
}
