/*
 * Renders one reading-history row with a cover, name, author, last chapter time, a flag badge and
 * an optional selection checkbox, and passes taps to a ReaderHistoryPresenter. bindViews caches
 * the child views from the inflated root and applies the theme once, so bindData and the click
 * handler depend on it having run first. bindData stores the book that the click handler later
 * hands to the presenter. Whether a tap toggles selection or opens the book depends only on the
 * checkbox visibility that the last bindData set.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderHistoryItemView extends BaseViewGroup {
    private TextView textViewAd;
    private ImageView imageViewAd;
    private CheckBox checkBox;
    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewOga;
    private TextView textViewContent;
    private TextView textViewFlagType;

    /**
     * Book from the last bindData call. It is null until then, and while it is null taps do
     * nothing.
     */
    private ReadHistory.ReadHistoryBook baseBook;
    private ReaderHistoryPresenter presenter;

    private LinearLayout layoutAd;
    /**
     * Badge background as inflated, captured in bindViews so flag type 1 can restore it after a
     * reused row was given a type 2 or 4 gradient.
     */
    private Drawable adBackground;

    public ReaderHistoryItemView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Theme 1 only swaps the checkbox selector. Themes 2, 3 and 4 share the grey cover background,
     * white name and grey secondary text, and differ only in the checkbox selector. Any other
     * value keeps the layout's defaults.
     */
    private void setAppTheme() {
        int appTheME = AppThemesUtils.getInstance().getAppTheme();
        if (appTheME == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        } else if (appTheME == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
            textViewName.setTextColor(Color.WHITE);
            int color = getResources().getColor(R.color.color_7b7c80);
            textViewOga.setTextColor(color);
            textViewContent.setTextColor(color);
        } else if (appTheME == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
            textViewName.setTextColor(Color.WHITE);
            int color = getResources().getColor(R.color.color_7b7c80);
            textViewOga.setTextColor(color);
            textViewContent.setTextColor(color);
        } else if (appTheME == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
            textViewName.setTextColor(Color.WHITE);
            int color = getResources().getColor(R.color.color_7b7c80);
            textViewOga.setTextColor(color);
            textViewContent.setTextColor(color);
        }
    }

    /**
     * Must follow bindViews because every view field is dereferenced. The badge and checkbox
     * visibility are set on each path, so a reused view never keeps the previous row's. The check
     * state is refreshed only in edit mode.
     */
    public void bindData(ReadHistory.ReadHistoryBook baseBook, boolean isOpenEdit) {
        this.baseBook = baseBook;

        GlideImageLoader.setRadiusCacheImage(context, 4, baseBook.getCover(), imageView);
        final String name = baseBook.getName();
        textViewName.setText(name);
        textViewOga.setText(baseBook.getAuthor());

        textViewContent.setText(baseBook.getLast_chapter_time());
        textViewFlagType.setText(baseBook.getFlag());
        // Shown by default here and hidden again only by the final else branch below.
        textViewFlagType.setVisibility(View.VISIBLE);
        // Flag types 1, 2 and 4 show the badge with the flag text. Types 2 and 4 also swap the
        // badge background and hide its icon, while type 1 puts back the layout's own. Any other
        // type hides the badge and the flag label.
        if (1 == baseBook.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackground(adBackground);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(baseBook.getFlag());
        } else if (2 == baseBook.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(baseBook.getFlag());
        } else if (4 == baseBook.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(baseBook.getFlag());
        } else {
            layoutAd.setVisibility(View.GONE);
            textViewFlagType.setVisibility(View.GONE);
        }
        // The checkbox is never clickable itself, so a tap on it falls through to the row's own
        // listener, which routes selection through the presenter.
        if (isOpenEdit) {
            checkBox.setClickable(false);
            // The check state comes from the book's selected flag, so selection lives in the data
            // rather than in the view.
            checkBox.setChecked(baseBook.isSelected());
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setClickable(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.view_readerhistory_item;
    }

    @Override
    protected void bindViews(View rootView) {
        // The row fills the parent's width and wraps its height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = (CheckBox) rootView.findViewById(R.id.shelfitem_check);
        imageView = (ImageView) rootView.findViewById(R.id.book_ima);
        layoutAd = (LinearLayout) rootView.findViewById(R.id.linear_ad_free);
        // Read before any bindData call can replace the background with a gradient.
        adBackground = layoutAd.getBackground();
        imageViewAd = (ImageView) rootView.findViewById(R.id.ad_icon);
        textViewAd = (TextView) rootView.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) rootView.findViewById(R.id.flag_type);
        textViewName = (TextView) rootView.findViewById(R.id.book_name);
        textViewOga = (TextView) rootView.findViewById(R.id.book_ogawa);
        textViewContent = (TextView) rootView.findViewById(R.id.book_content);
        // Runs after all the lookups because setAppTheme writes to checkBox, imageView and the
        // three text views.
        setAppTheme();
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    /**
     * A visible checkbox means edit mode, where a tap toggles this book's selection. Otherwise the
     * tap opens the book's info or reader page. Without a presenter or a bound book the tap is
     * ignored.
     */
    @Override
    protected void onViewClick3(View view) {
        if (presenter != null && baseBook != null) {
            if (checkBox.getVisibility() == View.VISIBLE) {
                presenter.setItemSelectStatus(baseBook);
            } else {
                presenter.skipToInfoOrReaderPage(baseBook);
            }
        }
    }

    public void setPresenter(ReaderHistoryPresenter presenter) {
        this.presenter = presenter;
    }
}
