/*
 * Single tag chip in a correction list, built in code by ReaderCorrectAdapter and bound to one
 * RecoverTag at a time. bindViews finds the label, captures night mode from ReadSettingManager and
 * sets margins and padding. bindData then picks the background and text color from the tag's
 * selected state, the theme number captured in resolveLayoutRes and that night flag. A tap hands
 * the bound tag back to the adapter through referenceSelected.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.activity.adapter.ReaderCorrectAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ReaderCorrectItemView extends BaseViewGroup{
    private TextView textView;
    private BookFinishTipBean.RecoverTag recoverTag;
    private ReaderCorrectAdapter adapter;
    private boolean isNightMode;
    private int appTheme;

    /**
     * Constructor used by the adapter; the stored adapter is what lets a click report the tag.
     * Views made through the XML constructors have no adapter, so their clicks do nothing.
     */
    public ReaderCorrectItemView(@NonNull Context context, ReaderCorrectAdapter adapter) {
        super(context, null);
        this.adapter = adapter;
    }

    public ReaderCorrectItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderCorrectItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs bindViews to have run, since textView is used directly. Selected chips take an accent
     * background, with themes 0, 3 and 4 each having their own and all other themes sharing one.
     * Unselected chips vary by theme only in night mode; themes 2, 3 and any unlisted theme share
     * the 45485b styling.
     */
    public void bindData(BookFinishTipBean.RecoverTag recoverTag){
        this.recoverTag = recoverTag;
        if(recoverTag.isSelected()){
            if(appTheme == 0){
                setBackgroundResource(R.drawable.bg_686bfb_4);
            }else if(appTheme == 3){
                setBackgroundResource(R.drawable.bg_b348fe_4);
            }else if(appTheme == 4){
                setBackgroundResource(R.drawable.bg_9300ff_4);
            }else{
                setBackgroundResource(R.drawable.bg_fa6894_4);
            }

            textView.setTextColor(getResources().getColor(R.color.color_90_ffffff));
        }else{
            if(isNightMode){
                if(appTheme == 2 || appTheme == 3){
                    setBackgroundResource(R.drawable.bg_45485b_4);
                    textView.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                }else if(appTheme == 4){
                    setBackgroundResource(R.drawable.bg_391d5f_4);
                    textView.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                }else if (appTheme == 0 || appTheme == 1) {
                    setBackgroundResource(R.drawable.bg_1a1a1a_4);
                    textView.setTextColor(getResources().getColor(R.color.color_D4CFCF));
                } else {
                    setBackgroundResource(R.drawable.bg_45485b_4);
                    textView.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                }
            }else{
                setBackgroundResource(R.drawable.bg_f0f0f0_4);
                textView.setTextColor(getResources().getColor(R.color.color_808080));
            }
        }

        textView.setText(recoverTag.getTag_name());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View v) {
        // The adapter is null for chips made through the XML constructors, and the tag is null
        // before the first bindData.
        if(adapter != null && recoverTag != null){
            adapter.referenceSelected(recoverTag);
        }
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        appTheme = theme;
        return R.layout.view_correct_item;
    }

    @Override
    protected void bindViews(View rootView) {
        textView = rootView.findViewById(R.id.textview_desc);
        // Night mode is read once here and not refreshed, so later bindData calls on this chip
        // keep using this value.
        this.isNightMode = ReadSettingManager.getInstance().isNightMode();

        // Sets the size to wrap content with a 10 dp left margin, so chips placed in a row are
        // spaced apart. The dp values are converted by DimensionPixelUtil and cast to int, which
        // drops any fractional pixel.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.leftMargin = (int)DimensionPixelUtil.dip2px(context, 10);
        setLayoutParams(marginLayoutParams);
        int verticalPadding = (int)DimensionPixelUtil.dip2px(context, 3);
        int horizontalPadding = (int)DimensionPixelUtil.dip2px(context, 10);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }
}
