/*
 * Picks the theme's layout for the "you may also like" heading on the book-end page and, for theme
 * 1, swaps its title icon. The theme is stored in resolveLayoutRes and read by setAppTheme from
 * bindViews, which sets the order. enabledFlag is cleared for themes 2, 3 and 4.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookEndLikeView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private View view;
    private int appTheme;

    public BookEndLikeView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndLikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Themes other than 1 keep the icon defined in their layout.
     */
    public void setAppTheme(){
        if(appTheme==1){
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        // Themes 2 and 3 share a layout, theme 4 has its own, and every other value uses
        // view_end_like.
        if(appTheme==2||appTheme==3){
            enabledFlag = false;
            return R.layout.view_end_like_heynovel;
        }else if(appTheme==4){
            enabledFlag = false;
            return R.layout.view_end_like_readfun;
        }else{
            return R.layout.view_end_like;
        }
    }

    @Override
    protected void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageview_title);
        textView = (TextView) view.findViewById(R.id.textview_title);
        this.view = (View) view.findViewById(R.id.view_dis);
        setAppTheme();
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
