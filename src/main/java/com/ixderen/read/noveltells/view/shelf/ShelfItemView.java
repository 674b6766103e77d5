/*
 * One book cell on the shelf. It shows the cover, the name and an optional corner tag, or a
 * checkbox and shadow in edit mode. initLayout inflates the cell and binds its views itself, which
 * is why resolveLayoutRes, bindViews and initViews do nothing. bindData must run for each book
 * before taps do anything. onViewClick3 and the long-click listener read the bound BaseBook to
 * decide, through ShelfPresenter, whether to select the book, open the reader or enter edit mode.
 */
package com.ixderen.read.noveltells.view.shelf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ShelfItemView extends BaseViewGroup {

    private ImageView imageViewPic;
    private TextView textViewName;
    private ImageView imageViewShadow;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private LinearLayout layoutMark;
    private CheckBox checkBox;

    /**
     * Last book passed to bindData. It is null until then, and clicks and long clicks are ignored
     * while it is null.
     */
    private BaseBook baseBook;
    private ShelfPresenter presenter;


    public ShelfItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(BaseBook baseBook){
        this.baseBook = baseBook;
        GlideImageLoader.setRadiusCacheImage(context,4,baseBook.getCover(),imageViewPic);
        textViewName.setText(baseBook.getName());
        // The checkbox never takes taps itself. A tap lands on the cell, and onViewClick3 reports
        // the selection to the presenter, so the box only mirrors isSelected from the next
        // bindData.
        checkBox.setClickable(false);

        // Edit mode hides the tag and shows the checkbox and shadow. Normal mode does the reverse
        // and picks the tag style from the flag type.
        if(baseBook.isEdit()){
            layoutMark.setVisibility(GONE);
            checkBox.setChecked(baseBook.isSelected());
            checkBox.setVisibility(VISIBLE);
            imageViewShadow.setVisibility(VISIBLE);
        }else {
            checkBox.setVisibility(GONE);
            imageViewShadow.setVisibility(GONE);
            int flagType = baseBook.getFlag_type();
            // Theme 4 forces the value to 100, which matches none of the cases 1 to 4, so the tag
            // is always hidden there.
            if(AppThemesUtils.getInstance().getAppTheme() == 4){
                flagType = 100;
            }
            // Types 1 to 4 each choose their own gradient and show the flag text, and only type 1
            // also shows the ad icon. Any other value, including 0, hides the tag.
            if(flagType == 1){
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_2);
                imageViewAd.setVisibility(VISIBLE);
                textViewAd.setText(baseBook.getFlag());
                layoutMark.setVisibility(VISIBLE);
            }else if(flagType == 2){
                imageViewAd.setVisibility(GONE);
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_purple_2);
                textViewAd.setText(baseBook.getFlag());
                layoutMark.setVisibility(VISIBLE);
            }else if(flagType == 3){
                imageViewAd.setVisibility(GONE);
                textViewAd.setText(baseBook.getFlag());
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_orange_2);
                layoutMark.setVisibility(VISIBLE);
            }else if(flagType == 4){
                layoutMark.setVisibility(VISIBLE);
                layoutMark.setBackgroundResource(R.drawable.bg_gradient_free_2);
                imageViewAd.setVisibility(GONE);
                textViewAd.setText(baseBook.getFlag());
            }else {
                layoutMark.setVisibility(GONE);
            }
        }
    }

    /**
     * Only delegates to the parent measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns 0 because the layout is inflated in initLayout instead.
     */
    @Override
    protected int resolveLayoutRes(int theme) {
        return 0;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initViews() {

    }

    /**
     * In edit mode a tap passes the book to setSelectItem; otherwise it opens the reader with it.
     * Nothing happens without a bound book or a presenter.
     */
    @Override
    protected void onViewClick3(View view) {
        if(baseBook != null){
            if(baseBook.isEdit()){
                if(presenter != null && baseBook != null){
                    presenter.setSelectItem(baseBook);
                }
            }else {
                if(presenter != null && baseBook != null){
                    presenter.jumpToReader(baseBook);
                }
            }
        }
    }

    public void setPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initLayout() {
        // Full width, with 14dp top and 10dp side margins converted to pixels by dip2px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context,14);
        layoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(context,10);
        layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(context,10);
        setLayoutParams(layoutParams);
        // Inflates with this view as root, so the layout's views become children of the cell and
        // can be looked up from the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_shelf_item,this);
        imageViewPic = view.findViewById(R.id.imageview_pic);
        textViewName = view.findViewById(R.id.textview_name);
        imageViewShadow = view.findViewById(R.id.imageview_shadow);
        imageViewAd = view.findViewById(R.id.ad_icon);
        checkBox = view.findViewById(R.id.shelfitem_check);
        textViewAd = view.findViewById(R.id.ad_text);
        layoutMark = view.findViewById(R.id.layout_mark);

        // Themes 2 to 4 add a cover placeholder background, light name text and their own checkbox
        // selector. Theme 1 changes only the checkbox, and other themes keep the layout defaults.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        }else if(appTheme == 2){
            imageViewPic.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
        }else if(appTheme == 3){
            imageViewPic.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
        }else if(appTheme == 4){
            imageViewPic.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
        }
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);

        // A long press outside edit mode asks the presenter to enter edit mode with 2, where the
        // title bar's edit icon passes 1. Returning true consumes the press, so no click follows
        // it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(baseBook != null && !baseBook.isEdit() && presenter != null){
                    presenter.setShelfEditMode(true,2);
                }
                return true;
            }
        });

    }
}
