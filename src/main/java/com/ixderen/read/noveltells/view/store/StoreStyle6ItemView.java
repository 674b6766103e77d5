/*
 * A single book cell for the store grid, showing a rounded cover, the book name and an optional
 * badge whose look depends on the book's flag type. bindViews looks up the child views once and
 * saves the badge layout's original background. bindData then fills the cell, and may run again on
 * the same view for a different book. bindData also records the position and label that the click
 * handler later passes to the presenter, which opens the book. bindViews reads the theme that
 * resolveLayoutRes stored, so it relies on that method having run first.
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

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle6ItemView extends BaseViewGroup {

    private StorePresenter presenter;
    private ImageView imageView;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private LinearLayout layoutAd;
    /**
     * Background the badge layout had when inflated. Flag type 1 restores it after a type 2 or 4
     * bind on this same view has replaced it with a gradient.
     */
    private Drawable layoutAdDefaultBackground;
    /**
     * Set by bindData and read only by the click handler, so a click before any bind passes 0 and
     * null.
     */
    private int position;
    /**
     * Stored by resolveLayoutRes so that bindViews can pick theme-specific colours.
     */
    private int appTheme;
    private StroreBookcLable list;


    public StoreStyle6ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle6ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle6ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(final View v) {
        // Clicks are ignored until setPresenter has supplied a presenter.
        if (presenter == null) return;
        presenter.skipToInfoOrReaderPage(position, list);
    }

    /**
     * Each branch sets the badge's visibility, background and icon itself, so nothing is left over
     * from a previous book. For example, flag_type 4 shows the badge with the free gradient, hides
     * the icon and shows getFlag(). Type 1 shows the icon on the saved default background.
     */
    public void bindData(StroreBookcLable.Book book, int position, final StroreBookcLable lable) {
        this.position = position;
        this.list = lable;
        // Cover corners are rounded with a radius of 4, using the caching variant of the loader.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(layoutAdDefaultBackground);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());

        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());

        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else {
            // Any other flag type, such as 0 or 3, hides the badge and the flag-type label. The
            // badge icon's visibility is left as it was.
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void initListeners() {
        this.setOnClickListener(this);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_style6_item;
    }

    @Override
    protected void bindViews(View parentView) {
        // A 14dp top margin, converted to pixels, separates this cell from the row above it. Width
        // and height wrap the content.
        int paddingTop = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams wrapContent = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        wrapContent.topMargin = paddingTop;
        setLayoutParams(wrapContent);

        imageView = parentView.findViewById(R.id.book_ima);
        imageViewAd = parentView.findViewById(R.id.ad_icon);
        layoutAd = parentView.findViewById(R.id.linear_ad_free);
        // This must be read right after lookup, before any bindData call can replace the
        // background.
        layoutAdDefaultBackground = layoutAd.getBackground();
        textViewAd = parentView.findViewById(R.id.ad_text);
        textViewFlagType = parentView.findViewById(R.id.flag_type);
        textViewName = parentView.findViewById(R.id.item_store_label_male_vertical_text);

        // Themes 2, 3 and 4 get a grey backdrop behind the cover and white name text. Other themes
        // keep the colours set in the layout.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }
}
