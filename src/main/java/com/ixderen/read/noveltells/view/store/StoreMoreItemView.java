/*
 * Renders one book row in a store list: cover, name, author, description, hot count, an optional
 * rank badge and an optional flag tag. resolveLayoutRes records the theme. bindViews looks up the
 * child views, sets the top margin from that theme, and then calls setAppTheme, which restyles the
 * children for the global theme. bindData fills a row and remembers its position. A click forwards
 * that position to whichever of the two presenters has been set, so the owner must set one and
 * bind data before the row is tapped.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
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
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreMoreItemView extends BaseViewGroup {
    private ImageView imageView;
    //广告
    private LinearLayout layoutAd;
    /**
     * Background the flag container has in the inflated layout. It is captured once in bindViews
     * so flag type 1 can restore it after a reused row was given the type 2 or type 4 background.
     */
    private Drawable layoutAdBackground;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewOga;
    private TextView textViewContent;
    private TextView textViewHot;
    private TextView textViewNum;

    private StoreMorePresenter presenter;
    private StoreCategoryListPresenter listPresenter;
    private int position;
    /**
     * Theme code, first stored by resolveLayoutRes and then replaced with the global value in
     * setAppTheme.
     */
    private int appTheme;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_more;
    }

    /**
     * Restyles the children for themes 1 to 4; any other value keeps the layout's own look. Themes
     * 2, 3 and 4 share a grey cover placeholder, a white title and grey author and description
     * text, and differ only in the hot icon and its text color. Theme 1 changes only the hot icon
     * and its color.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        if (1 == appTheme) {

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws the drawable within its own bounds, so without this the
            // icon would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (2 == appTheme) {//heynovel样式
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(0xffffffff);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if (3 == appTheme) {//bounovel样式
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(0xffffffff);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (4 == appTheme) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(0xffffffff);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    @Override
    protected void initViews() {

    }


    /**
     * Fills the row from one book. Style 1 turns on the rank badge and any other style hides it.
     * The position is kept for the click handler.
     */
    public void bindData(StroreBookcLable.Book book, int position, int style) {
        this.position = position;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);

        textViewName.setText(book.getName());
        textViewOga.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());

        textViewHot.setText(book.getHot_num());

        if (1 == style) {
            textViewNum.setVisibility(VISIBLE);

            // The rank is one-based: position 0 shows "1" and position 5 shows "6".
            textViewNum.setText("" + (position + 1));
            // The first three positions each get their own badge image, and every later position
            // shares the fourth.
            switch (position) {
                case 0:
                    textViewNum.setBackgroundResource(R.mipmap.category_1);//金
                    break;
                case 1:
                    textViewNum.setBackgroundResource(R.mipmap.category_2);//银
                    break;
                case 2:
                    textViewNum.setBackgroundResource(R.mipmap.category_3);//铜
                    break;
                default:
                    textViewNum.setBackgroundResource(R.mipmap.category_4);//黑
                    break;
            }
        } else {
            textViewNum.setVisibility(GONE);
        }

        // Flag types 1, 2 and 4 show the tag with the flag text and differ in background and in
        // whether the icon shows; every other value hides the tag. Each branch sets visibility
        // again because the row may be reused for another book.
        if (1 == book.getFlag_type()) {//广告书籍
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(layoutAdBackground);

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

        //为了用setMargins
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (appTheme == 2 || appTheme == 3||appTheme==4)
            params.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        else
            params.topMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        setLayoutParams(params);

        textViewNum = view.findViewById(R.id.top_num);

        imageView = view.findViewById(R.id.book_ima);

        layoutAd = view.findViewById(R.id.linear_ad_free);
        layoutAdBackground = layoutAd.getBackground();
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.book_name);
        textViewOga = view.findViewById(R.id.book_ogawa);
        textViewContent = view.findViewById(R.id.book_content);
        textViewHot = view.findViewById(R.id.book_hot);

        // Must come after all the lookups above, since it restyles the views they return.
        setAppTheme();
    }

    @Override
    protected void onViewClick3(View view) {
        // The two presenters are checked independently, so if both are set, both receive the same
        // position.
        if (presenter != null)
            presenter.skipToReaderOrInfoPage(position);
        if (listPresenter != null)
            listPresenter.skipToReaderOrInfoPage(position);
    }

    @Override
    protected void initListeners() {
        // The whole row is the click target rather than any single child view.
        setOnClickListener(this);
    }


    public void setListPresenter(StoreCategoryListPresenter listPresenter) {
        this.listPresenter = listPresenter;
    }

    public void setPresenter(StoreMorePresenter presenter) {
        this.presenter = presenter;
    }


    public StoreMoreItemView(@NonNull Context context) {
        super(context);
    }

    public StoreMoreItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreMoreItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
