/*
 * Lays out one book tile for the end-of-book author list with a fixed outer margin. It also
 * applies a white title and grey image background for theme 2. The theme is captured in
 * resolveLayoutRes and read in bindViews, so that order is required.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookEndAuthorItemView extends BaseViewGroup {

    private ImageView imageView, imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewName, textViewFlagType, textViewAd;
    private int appTheme;

    public BookEndAuthorItemView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndAuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndAuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Besides choosing the layout, this replaces the view's own layout params with wrap-content
     * margins: 14dp on top and 12dp on the right, converted to pixels by DimensionPixelUtil.
     */
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(context, 12);
        setLayoutParams(layoutParams);
        return R.layout.view_endauthor_item;
    }

    @Override
    protected void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.book_ima);
        imageViewAd = (ImageView) view.findViewById(R.id.ad_icon);
        layoutAd = (LinearLayout) view.findViewById(R.id.linear_ad_free);
        textViewAd = (TextView) view.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) view.findViewById(R.id.flag_type);
        textViewName = (TextView) view.findViewById(R.id.item_store_label_male_vertical_text);
        // Only theme 2 changes colours here; other themes keep the layout's styling.
        if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View clicki) {

    }

    @Override
    protected void initListeners() {

    }
}
