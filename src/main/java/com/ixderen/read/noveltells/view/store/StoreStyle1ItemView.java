/*
 * Renders one book cell for the first store section style: cover, name, author, description and an
 * optional flag tag. resolveLayoutRes picks a themed layout. bindViews sets a 14 dp top margin and
 * looks up the children, and bindData fills them and keeps the book's position and its owning
 * label. A click hands both to the presenter, so nothing happens until setPresenter has been
 * called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle1ItemView extends BaseViewGroup {
    private ImageView imageView;
    //广告
    private LinearLayout layoutAd;
    /**
     * Flag container background from the inflated layout, kept so flag type 1 can restore it after
     * a reused cell showed the type 2 or type 4 background.
     */
    private Drawable layoutAdBackground;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;

    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private ConstraintLayout layoutInfo;

    private StorePresenter presenter;
    /**
     * The section label the book came from, not a list type; it is passed back to the presenter on
     * click.
     */
    private StroreBookcLable list;
    private int position;
    private int appTheme;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2, 3 and 4 share one alternate layout and also clear the inherited enabledFlag;
        // any other theme keeps it and gets the default layout.
        if (appTheme == 2 || appTheme == 3||appTheme==4) {
            enabledFlag = false;
            return R.layout.view_store_style1_item_heynovel;
        } else
            return R.layout.view_store_style1_item;
    }

    private void setAppTheme() {
        // Only overwrites the stored theme with the global one; no view is restyled here.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    protected void initViews() {

    }

    public StoreStyle1ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle1ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle1ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Position and label are stored before the views are filled, so a click always reports the
     * last bound book.
     */
    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;

        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);

        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());


        // Type 1 shows the icon and restores the original background, types 2 and 4 hide the icon
        // and use their own gradients, and any other type hides the tag. Every branch sets the
        // state again because the cell may be reused.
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
        int top = (int) DimensionPixelUtil.dip2px(context, 14);
        //为了用setMargins
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = top;
        setLayoutParams(params);

        imageView = view.findViewById(R.id.book_ima);

        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        layoutAdBackground = layoutAd.getBackground();
        layoutInfo = view.findViewById(R.id.layout_info);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.head_book_name);
        textViewAuthor = view.findViewById(R.id.head_book_ogawa);
        textViewContent = view.findViewById(R.id.head_book_content);


        setAppTheme();
    }

    @Override
    protected void onViewClick3(View view) {
        // Position and label come from the most recent bindData call.
        if (presenter == null) return;
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }


    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
