/*
 * Shows one recommended book as a cover card with a title and an optional flag badge. bindViews
 * looks up the views, captures the badge's original background and applies theme styling. bindData
 * then fills in a book and remembers its position, and a tap hands that position to the presenter.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Describe — 搜索推荐书籍item
 */

public class SearchRecBookView extends BaseViewGroup {

    private ImageView imageView;
    private LinearLayout layoutAd;
    /**
     * Original badge background from the layout, kept so that flag_type 1 can restore it after a
     * type 2 bind replaced it.
     */
    private Drawable layoutAdBackground;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewTitle;

    private SearchPresenter presenter;
    private int position;

    private int appTheme;

    public SearchRecBookView(@NonNull Context context) {
        super(context);
    }

    public SearchRecBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the current theme from AppThemesUtils, overwriting the value resolveLayoutRes stored.
     * Themes 2, 3 and 4 get a grey cover background and white title text.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3
                || appTheme == 4
        ) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewTitle.setTextColor(Color.WHITE);
        }
    }
    /**
     * Unlike the search-result row, any flag_type other than 1 or 2 hides the badge, so a rebound
     * card never keeps an earlier badge.
     */
    public void bindData(SearchItem item,int position){

        this.position = position;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);

        textViewTitle.setText(item.getName());

        if (1 == item.getFlag_type()) {
            // AD free
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(layoutAdBackground);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        } else if (2 == item.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Every theme uses the same layout; only setAppTheme changes the colours.
        return R.layout.view_recbook;
    }

    @Override
    protected void bindViews(View view) {
        // Wraps content in both directions so each card takes its size from its layout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView = view.findViewById(R.id.book_ima);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        layoutAdBackground = layoutAd.getBackground();
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewTitle = view.findViewById(R.id.item_store_label_male_vertical_text);
        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

       SearchRecBookView.this.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null){
            return;
        }
        // Passes false here, where the search-result row passes true.
        presenter.skipToInfoOrReaderPage(position,false);
    }
    public void setPresenter(SearchPresenter presenter){
        this.presenter = presenter;
    }

}
