/*
 * Shows one title line for a comment list entry, with the layout and colors chosen by the theme
 * value. resolveLayoutRes stores the theme and picks the layout, bindViews reads the stored theme
 * to set colors, and bindData writes the entry's titleStr into the text view.
 */
package com.ixderen.read.noveltells.view.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.activity.adapter.CommentListAdapter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CommentTitleView extends BaseViewGroup {
    private TextView textView;
    public CommentTitleView(@NonNull Context context) {
        this(context,null);
    }

    public CommentTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public CommentTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private int appTheme;
    @Override
    protected int resolveLayoutRes(int theme) {
        this.appTheme=theme;
        // Themes 0 and 1 use the fornovel layout, while theme 2 and any other value use the
        // default title layout.
        if(appTheme == 2){
            return R.layout.view_comment_title;
        }else if(appTheme == 1||appTheme == 0){
            return R.layout.view_comment_title_fornovel;
        }else{
            return R.layout.view_comment_title;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View parent) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = (TextView) parent.findViewById(R.id.textview_title);
        // Theme 2 sets white text. Themes 0 and 1 set a white background with black text. Any
        // other value keeps the layout's own colors.
        if(appTheme == 2){
            textView.setTextColor(Color.WHITE);
        }else if(appTheme == 1){
            setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
        }else if(appTheme == 0){
            setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onViewClick3(View view) {

    }

    /**
     * textView is assigned in bindViews, so this must run after the view has been bound.
     */
    public void bindData(CommentListAdapter.CommentListRealBean realBean){
        textView.setText(realBean.titleStr);
    }
}
