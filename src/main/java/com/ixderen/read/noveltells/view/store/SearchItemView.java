/*
 * Shows one book row in search results: cover, name, author in the Oga field, description, hot
 * count and an optional flag badge. resolveLayoutRes picks the layout and records the theme, and
 * bindViews and setAppTheme read that theme for margins and hot-count styling, so they rely on it
 * having run first. bindData fills the row for each result and stores its position. A tap on the
 * row hands that position to the presenter given through setPresenter.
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

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Describe — 搜索出来的信息栏item
 */

public class SearchItemView extends BaseViewGroup {

    private ImageView imageView;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    /**
     * The badge layout's original background, captured in bindViews so that flag_type 1 can put it
     * back after types 2 or 4 replaced it with a gradient.
     */
    private Drawable adBackground;
    private TextView textViewAd;
    private TextView textViewName;
    private TextView textViewOga;
    private TextView textViewContent;
    private TextView textViewHot;

    /**
     * Position of the bound item in the result list; the click handler sends it to the presenter.
     */
    private int position;

    private SearchPresenter presenter;
    /**
     * Theme code recorded by resolveLayoutRes. Themes 2, 3 and 4 get the tighter bottom margin,
     * and themes 1, 3 and 4 restyle the hot count.
     */
    private int appTheme;

    public SearchItemView(@NonNull Context context) {
        super(context);
    }

    public SearchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Styles the hot-count label per theme: 1, 3 and 4 each get their own icon and text colour,
     * and any other theme keeps the layout's styling. Returns at once when the inherited
     * enabledFlag is off, which resolveLayoutRes sets for theme 2.
     */
    private void setAppTheme() {
        if (!enabledFlag) {
            return;
        }
        if (appTheme == 1){
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; a freshly loaded drawable has empty bounds and would not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));

        }else if (appTheme == 3){
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        }else if (appTheme == 4){
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }


    /**
     * Fills the row from one result and records its position for click handling. The badge depends
     * on flag_type: 1 restores the original background and shows the icon, 2 and 4 use the purple
     * or free gradient without the icon, and any other value leaves the badge as the previous bind
     * left it.
     */
    public void bindData(SearchItem item,int position){

         this.position = position;
         GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);

         textViewName.setText(item.getName());
         textViewOga.setText(item.getAuthor());
         textViewContent.setText(item.getDescription());
         textViewHot.setText(item.getHot_num());
         if (1 == item.getFlag_type()){
            // AD free
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(adBackground);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
         }else if (2 == item.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
         }else if (4 == item.getFlag_type()){
            // Free
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
         }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Theme 2 shares the alternate layout with themes 3 and 4, but it also clears enabledFlag,
        // so setAppTheme skips hot-count styling for it.
        if (appTheme == 2){
            enabledFlag = false;
            return R.layout.view_search_item_heynovel;
        }else if (appTheme == 3 || appTheme == 4){
            return R.layout.view_search_item_heynovel;

        }else {
            return R.layout.view_search_item;
        }

    }

    @Override
    protected void bindViews(View view) {
        // Side margins are 16dp for every theme. The bottom margin is 14dp for themes 2 to 4 and
        // 20dp otherwise; for example, theme 1 gets 16dp sides and a 20dp bottom.
        int margin = (int) DimensionPixelUtil.dip2px(context, 16f);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        if (appTheme == 2
                || appTheme == 3
                || appTheme == 4
        ){
            layoutParams.bottomMargin = (int) DimensionPixelUtil.dip2px(context, 14f);
        }else {
            layoutParams.bottomMargin = (int) DimensionPixelUtil.dip2px(context, 20f);
        }
        setLayoutParams(layoutParams);
        imageView = view.findViewById(R.id.book_ima);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        adBackground = layoutAd.getBackground();
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewName = view.findViewById(R.id.book_name);
        textViewOga = view.findViewById(R.id.book_ogawa);
        textViewContent = view.findViewById(R.id.book_content);
        textViewHot = view.findViewById(R.id.book_hot);
        // Runs only after all the views are looked up, because it writes to textViewHot.
        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
       // Registers this view as its own listener, so a tap anywhere on the row is handled by this
       // view.
       SearchItemView.this.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        // Taps before setPresenter has been called are ignored.
        if (presenter == null){
            return;
        }
        // The second argument is true here, whereas the recommended-book item passes false for the
        // same call.
        presenter.skipToInfoOrReaderPage(position,true);
    }

    public void setPresenter(SearchPresenter presenter){
        this.presenter = presenter;
    }

}
