/*
 * Renders one recommended book in the end-of-book list: a rounded cover, a name and an optional
 * flag badge styled by the book's flag type. bindData fills the views and keeps the item's
 * position and the whole list. A tap on the item hands both to BookEndPresenter. Theme 4 is stored
 * as 3, and themes 2 and 3 get a grey cover background and white title text.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookEndPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class EndRecommendItemView extends BaseViewGroup {
    private ImageView imageView;
    private TextView textViewName;
    private LinearLayout layoutAd;
    /**
     * The badge layout's background as inflated, saved in bindViews. Flag type 1 restores it after
     * a type 2 or 4 bind has replaced it.
     */
    private Drawable adBackground;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;

    private int appTheme;

    public EndRecommendItemView(@NonNull Context context) {
        this(context, null);
    }

    public EndRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndRecommendItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        if (4 == appTheme) {
            appTheme = 3;
        }
        this.appTheme = appTheme;
        return R.layout.view_store_style6_item;
    }

    /**
     * data must not be null. position1 and list1 are kept only for the click handler.
     */
    public void bindData(StroreBookcLable.Book data, int position1, ArrayList<StroreBookcLable.Book> list1) {
        position = position1;
        list = list1;
        GlideImageLoader.setRadiusCacheImage(getContext(),4, data.getCover(), imageView);
        textViewName.setText(data.getName());

        // Type 1 restores the saved background and shows the ad icon. Type 2 uses
        // bg_gradient_purple_2 and type 4 uses bg_gradient_free_2, both without the icon. Any
        // other value hides the badge and the flag_type text.
        if (1 == data.getFlag_type()) {
            //有广告信息
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackground(adBackground);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(data.getFlag());
        } else if (2 == data.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(data.getFlag());
        } else if (4 == data.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(data.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }

    }


    @Override
    protected void bindViews(View view) {
        // Each item is wrap-content with a 14dp top margin and a 12dp right margin, both passed
        // through dip2px.
        int bookEndFansMarin = (int) DimensionPixelUtil.dip2px(context, 14);
        int rightMarin = (int) DimensionPixelUtil.dip2px(context, 12);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = bookEndFansMarin;
        layoutParams.rightMargin = rightMarin;
        setLayoutParams(layoutParams);
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        adBackground = layoutAd.getBackground();
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        // appTheme has already been set by resolveLayoutRes, which stores 4 as 3.
        if (2 == appTheme || 3 == appTheme || 4 == appTheme) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void initListeners() {
        // The whole item is the click target rather than a child view.
        setOnClickListener(this);
    }

    private BookEndPresenter presenter;

    public void setPresenter(BookEndPresenter presenter) {
        this.presenter = presenter;
    }

    private int position;
    private ArrayList<StroreBookcLable.Book> list;

    @Override
    protected void onViewClick3(View v) {
        if (null == presenter) {
            return;
        }
        // position and list are whatever the last bindData call supplied. Before any bind, list is
        // null.
        presenter.skipToInfoOrReaderPage(position, list);

    }
}
