/*
 * Renders one book tile with cover, name and an optional flag tag for sections of style 2 and 3.
 * The constructors apply layout params with an optional 14 dp top gap. bindViews finds the
 * children and restyles the cover placeholder and title for themes 2 to 4, and bindData fills them
 * while storing the position and label. A click passes the position to the presenter, shifted by
 * one for style 3.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle2Or3ItemView extends BaseViewGroup {
    private ImageView imageView;
    //广告
    private LinearLayout layoutAd;
    private Drawable adBackground;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;

    private StorePresenter presenter;
    private StroreBookcLable list;
    private int position;
    private int appTheme;
    /**
     * When false, the tile gets no top margin; only the boolean constructor changes it.
     */
    private boolean isTopMargin = true;//默认第一列顶部有间距

    public StoreStyle2Or3ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle2Or3ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The chained constructor already built params with the default true value, so after the flag
     * is overridden the params are rebuilt to drop the gap when topMargin is false.
     */
    public StoreStyle2Or3ItemView(@NonNull Context context, boolean topMargin) {
        this(context, null);
        isTopMargin = topMargin;
        // the chained constructor already applied the default margin
        adjustLayoutParams();
    }

    public StoreStyle2Or3ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustLayoutParams();
    }

    /**
     * Width and height both wrap content, and the top gap is either 14 dp or none.
     */
    private void adjustLayoutParams() {
        //为了用setMargins
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isTopMargin) params.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        setLayoutParams(params);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_style2_item;
    }

    @Override
    protected void initViews() {

    }

    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;

        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);

        textViewName.setText(book.getName());


        // Flag types 1, 2 and 4 show the tag with the flag text. Type 1 shows the icon on the
        // original background, types 2 and 4 use their own gradients, and any other type hides the
        // tag.
        if (1 == book.getFlag_type()) {//广告书籍
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(adBackground);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {//成人书籍
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);

            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {//free
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);

            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }

    }

    @Override
    protected void bindViews(View view) {

        imageView = view.findViewById(R.id.book_ima);

        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        adBackground = layoutAd.getBackground();
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);

        // Reads the theme stored by resolveLayoutRes; other themes keep the layout's own colors.
        if (appTheme == 2 || appTheme == 3||appTheme==4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(0xffffffff);
        }
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) return;
        // Style 2 passes the tile's own position, and style 3 passes the next index, so the tile
        // at position 0 reports 1. Any other style does nothing.
        if (list.style == 2)
            presenter.skipToInfoOrReaderPage(position, list);
        else if (list.style == 3)
            presenter.skipToInfoOrReaderPage(position + 1, list);
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }


    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
