/*
 * A fixed-height title bar with a back icon, a title and a right-side action shown as text, as an
 * image or not at all. Back taps finish the hosting activity, and taps on the action go to an
 * optional ClickAction. resolveLayoutRes stores the theme, and both bindViews and initAttrs read
 * it: themes 2 to 4 keep the layout's background and get the alternate back icon. initAttrs uses
 * views found in bindViews and then applies the XML title, colors, action text and image, and the
 * show mode.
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

public class TitleViewStyle2 extends BaseViewGroup {

    private ImageView imageViewBack;
    private TextView title;
    /**
     * Applied in bindViews and again in initAttrs. Themes 2–4 skip it.
     */
    private int backGroundColor = Color.WHITE;
    private TextView textViewOper;
    private ImageView imageViewOper;

    /**
     * Set in resolveLayoutRes before bindViews and initAttrs read it; the default is 0.
     */
    private int appTheme;
    public TitleViewStyle2(@NonNull Context context) {
        this(context,null);
    }

    public TitleViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleViewStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_title_style2;
    }

    @Override
    protected void bindViews(View view) {
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (appTheme != 2 && appTheme != 3 && appTheme != 4){
            // At this point the field still holds its initial white; initAttrs later replaces it
            // with the attribute value.
            this.setBackgroundColor(backGroundColor);
        }
        imageViewBack = view.findViewById(R.id.imageview_back);
        title = view.findViewById(R.id.titlebar_text);
        textViewOper = view.findViewById(R.id.textview_oper);
        imageViewOper = view.findViewById(R.id.imageview_oper);
        if (appTheme == 2 || appTheme == 3 || appTheme == 4){
            // initAttrs never sets the back image, so this choice stays until setBackImageRes is
            // called.
            imageViewBack.setImageResource(R.mipmap.back_heynovel);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        imageViewBack.setOnClickListener(this);
        textViewOper.setOnClickListener(this);
        imageViewOper.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers, the bar measures to exactly 45dp as converted by
        // dip2px; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,45f), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onViewClick3(View view) {
        int id = view.getId();
        if (id == R.id.imageview_back){
            ((Activity)context).finish();
        } else if (id == R.id.textview_oper){
            if (clickAction != null){
                // Action taps are forwarded only when a ClickAction has been set, and otherwise
                // are ignored; the tapped view is passed to the callback.
                clickAction.onTextViewClick(textViewOper);
            }
        } else if (id == R.id.imageview_oper){
            if (clickAction != null){
                clickAction.onImageViewClick(imageViewOper);
            }
        }
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleViewStyle2);
        // As read here, index 6 is the title, 3 the background, 4 the title color, 2 the action
        // text, 1 the action color, 0 the action image and 5 the show mode.
        String titleStr = typedArray.getString(6);
        if (!TextUtils.isEmpty(titleStr)){
            title.setText(titleStr);
        }
        // The field is updated even for themes 2 to 4, where the color is then not applied.
        backGroundColor = typedArray.getColor(3, Color.WHITE);
        if (appTheme != 2 && appTheme != 3 && appTheme != 4){
            this.setBackgroundColor(backGroundColor);
        }
        int textColor = typedArray.getColor(4, Color.BLACK);
        title.setTextColor(textColor);

        String operStr = typedArray.getString(2);
        if (!TextUtils.isEmpty(operStr)){
            textViewOper.setText(operStr);
        }
        int operColor = typedArray.getColor(1, getResources().getColor(R.color.color_686BFB));
        textViewOper.setTextColor(operColor);
        int rightImageRes = typedArray.getResourceId(0,R.mipmap.bookshelf_edt);
        imageViewOper.setImageResource(rightImageRes);

        // Without the attribute the mode is 1, which shows the action image and hides the text.
        int showMode = typedArray.getInt(5, 1);
        showRightOper(showMode);

        typedArray.recycle();
    }

    private ClickAction clickAction;
    /**
     * Callbacks for the right-side action, one for the text form and one for the image form.
     */
    public interface ClickAction{
        public void onTextViewClick(View view);
        public void onImageViewClick(View view);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * Mode 0 hides both forms, 1 shows only the image, and any other value, such as 2 or -1, shows
     * only the text.
     */
    public void showRightOper(int showMode){
        if (showMode == 0){
            imageViewOper.setVisibility(GONE);
            textViewOper.setVisibility(GONE);
        }else if (showMode == 1){
            textViewOper.setVisibility(GONE);
            imageViewOper.setVisibility(VISIBLE);
        }else {
            imageViewOper.setVisibility(GONE);
            textViewOper.setVisibility(VISIBLE);
        }
    }

    public void setBackImageRes(int res){
        imageViewBack.setImageResource(res);
    }

    public void setTextOperColor(@ColorInt int color){
        if (null != textViewOper){
            textViewOper.setTextColor(color);
        }
    }

    /**
     * Applies the color directly, regardless of theme, and leaves the backGroundColor field
     * unchanged.
     */
    public void setBackGroundColor(@ColorInt int color){
        this.setBackgroundColor(color);
    }

    public void setTitleColor(@ColorInt int color){
        this.title.setTextColor(color);
    }

    public void setImageViewOperRes(int res){
        // The null check lets this run safely before bindViews has found the view.
        if (null != imageViewOper){
            imageViewOper.setImageResource(res);
        }
    }
}
