/*
 * Renders one featured book in a store section: cover, name, author, description and a flag badge
 * whose look follows the book's flag type. bindViews looks up the views, saves the badge's
 * original background so it can be restored, and restyles colors for theme 2. bindData fills in
 * one book and keeps its section label for the click. Once a StorePresenter is set, a tap passes
 * that label to skipToInfoOrReaderPage.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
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

public class StoreItemHOneView extends BaseViewGroup {

    /**
     * Section label from the last bindData, not the book itself; it is what a click hands to the
     * presenter.
     */
    private StroreBookcLable item;

    private ConstraintLayout layoutInfo;
    private ImageView imageView, imageViewAd;
    private TextView textViewFlagType, textViewName, textViewAuthor, textViewContent, textViewAd;
    private LinearLayout layoutAd;
    /**
     * The badge background as inflated from the layout, kept so type 1 can put it back after type
     * 2 or 4 has replaced it.
     */
    private Drawable adBackground;

    private int appTheme;
    private StorePresenter presenter;

    public StoreItemHOneView(@NonNull Context context) {
        this(context, null);
    }

    public StoreItemHOneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreItemHOneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // setAppTheme also assigns this field, from AppThemesUtils, so the value passed in here
        // does not last.
        this.appTheme = appTheme;
        return R.layout.view_store_item_hone;
    }

    @Override
    protected void bindViews(View view) {
        layoutInfo = view.findViewById(R.id.layout_info);
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        // Captured before any bind has changed the background; see adBackground.
        adBackground = layoutAd.getBackground();
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.head_book_name);
        textViewAuthor = view.findViewById(R.id.head_book_ogawa);
        textViewContent = view.findViewById(R.id.head_book_content);
        setAppTheme();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        // Only theme 2 restyles these views; every other theme keeps the layout's colors.
        if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(Color.WHITE);
        }
    }

    public void bindData(StroreBookcLable.Book book, StroreBookcLable item) {
        this.item = item;

        // The cover loads through Glide with corner radius 4 into the shared image view.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
        textViewFlagType.setText(book.getFlag());
        // Reset to visible on each bind because the last branch below hides it, and a later bind
        // would otherwise leave it hidden.
        textViewFlagType.setVisibility(View.VISIBLE);
        // Type 1 keeps the layout's own badge background and icon. Types 2 and 4 swap the
        // background and hide the icon. Any other type hides the flag label and the badge.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            // Restores the saved background and shows the icon again in case an earlier bind of
            // type 2 or 4 changed them.
            layoutAd.setBackground(adBackground);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        } else {
            layoutAd.setVisibility(View.GONE);
            textViewFlagType.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) {
            return;
        }
        // Sends 0 and the section label, not the book bound in bindData.
        presenter.skipToInfoOrReaderPage(0, item);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

}
