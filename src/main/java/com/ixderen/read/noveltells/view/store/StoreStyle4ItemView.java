/*
 * Draws one ranked book card with a cover, rank badge, name, author, hot count and an optional
 * flag badge, and opens the book through the presenter when tapped. resolveLayoutRes picks the
 * layout, and bindViews finds the children and applies theme colors. bindData fills the card for a
 * given position and stores that position and the label, so onViewClick3 can later pass them to
 * the presenter. onMeasure fixes the card's height at 80dp.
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
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle4ItemView extends BaseViewGroup {
    private int appTheme;
    public StoreStyle4ItemView(@NonNull Context context) {
        this(context,null);
    }

    public StoreStyle4ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle4ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme=appTheme;
        // Themes 2, 3 and 4 use the alternative item layout and also set the inherited enabledFlag
        // to false. Other themes leave enabledFlag as it is.
        if (appTheme==2||appTheme==3||appTheme==4){
            enabledFlag=false;
            return R.layout.view_store_style4_item_heynovel;
        }else {
            return R.layout.view_store_style4_item;
        }

    }


    private StorePresenter presenter;
    //封面，标签，书名，作者，人气
    private ImageView imageView,imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewAd;
    /**
     * This is the flag badge's background from the inflated layout. It is kept so flag type 1 can
     * put it back after types 2 or 4 replaced it on an earlier bind.
     */
    private Drawable layoutAdBackground;
    private TextView textViewOrder,textViewHot;
    private TextView textViewName,textViewOga;

    @Override
    protected void bindViews(View view) {
        int heightMargin=(int)DimensionPixelUtil.dip2px(context,14);
        int marginRigth=(int)DimensionPixelUtil.dip2px(context,11);
        // Content-sized card with a 14dp top margin and an 11dp right margin.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = heightMargin;
        params.rightMargin = marginRigth;
        setLayoutParams(params);

        imageView = view.findViewById(R.id.book_ima);


        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd=view.findViewById(R.id.linear_ad_free);
        // Must be read here, before any bindData call changes the badge background.
        layoutAdBackground=layoutAd.getBackground();
        textViewAd=view.findViewById(R.id.ad_text);



        textViewOrder=view.findViewById(R.id.item_store_label_5_order);

        textViewName = view.findViewById(R.id.book_name);


        textViewOga = view.findViewById(R.id.book_ogawa);
        textViewHot = view.findViewById(R.id.book_hot);
        // Runs after all the findViewById calls because it styles imageView, textViewName,
        // textViewOga and textViewHot.
        setAppTheme();

    }

    private void setAppTheme() {
        // Takes the theme from the AppThemesUtils singleton and overwrites the value stored by
        // resolveLayoutRes. The layout choice and the colors therefore come from two separate
        // reads.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without this the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));

        } else if (appTheme == 2) {

            // Themes 2, 3 and 4 share the cover background, the white name and the grey author
            // color, and differ only in the hot icon and its text color. A theme outside 1 to 4
            // keeps the layout's own styling.
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);


            textViewName.setTextColor(Color.WHITE);


            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));

        } else if (appTheme == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(Color.WHITE);





            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        }else if (appTheme == 4){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));

        }
    }

    private int position;
    private StroreBookcLable list;
    public void bindData(StroreBookcLable.Book book,int position,StroreBookcLable list){
        this.position=position;
        this.list=list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        // Positions 0, 1 and 2 each get their own rank background, and every later position shares
        // the fourth. The text is the 1-based rank, so position 4 shows 5.
        if (position==0){
            textViewOrder.setBackgroundResource(R.mipmap.top1);
            textViewOrder.setText(""+(position+1));
        }else if (position==1){
            textViewOrder.setBackgroundResource(R.mipmap.top2);
            textViewOrder.setText(""+(position+1));
        }else if (position==2){
            textViewOrder.setBackgroundResource(R.mipmap.top3);
            textViewOrder.setText(""+(position+1));
        }else {
            textViewOrder.setBackgroundResource(R.mipmap.top4);
            textViewOrder.setText(""+(position+1));
        }

        textViewName.setText(book.getName());
        textViewHot.setText(book.getHot_num());
        textViewOga.setText(book.getAuthor());

        // Flag type 1 shows the badge with its icon and the layout's original background, and sets
        // its text. Types 2 and 4 also swap the background and hide the icon. Any other type hides
        // the badge.
        if (1 == book.getFlag_type()) {

            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(layoutAdBackground);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        }else if ((2 == book.getFlag_type())) {

            layoutAd.setVisibility(VISIBLE);

                layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);

            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        }else if ((4 == book.getFlag_type())) {

            layoutAd.setVisibility(VISIBLE);

            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        }else {
            layoutAd.setVisibility(GONE);
        }




    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both branches force the height to exactly 80dp whatever the parent offers. The width
        // spec is passed through unchanged.
        if (appTheme==2||appTheme==3||appTheme==4){
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,80), MeasureSpec.EXACTLY));
        }else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,80), MeasureSpec.EXACTLY));
        }


    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View view) {
        // Taps before setPresenter is called do nothing.
        if (presenter==null){
            return;
        }
        // Sends the stored index and the whole label rather than the Book, so the tapped book is
        // identified by its place in the label.
        presenter.skipToInfoOrReaderPage(position,list);



    }

    @Override
    protected void initListeners() {
        // The whole card is its own click target.
        setOnClickListener(this);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
