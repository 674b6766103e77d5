/*
 * The store page header, with a search entry and an entry to the task page. Clicks are sorted by
 * view id: the coupon image and message tip open the task page, and the search text and its
 * background open the search page. The theme picks the layout. Outside themes 2 to 4, the message
 * tip is also wired up and the coupon image plays an animated drawable through Glide. Themes 3 and
 * 4 set static images instead, and theme 4 also changes the search background.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 标题
 */
public class StoreTitleView extends BaseViewGroup {

    private ImageView imageView;
    private StorePresenter presenter;
    private View viewSearch;
    private TextView textView;
    private int appTheme;

    public StoreTitleView(@NonNull Context context) {
        this(context, null);
    }

    public StoreTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    private void initImageView(ImageView mImageView) {
        // The options fit the image to centre, show the platform error icon if loading fails,
        // request high priority and let Glide choose disk caching. The source is a bundled
        // drawable, not a URL.
        RequestOptions options = new RequestOptions().fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(R.drawable.gif_earn_coupon).apply(options).into(mImageView);
    }

    /**
     * Only true hides the coupon image. Passing false does not show it again.
     */
    public void hideOperView(boolean isEnable) {
        if (isEnable) {
            imageView.setVisibility(GONE);
        }
    }

    @Override
    protected void onViewClick3(View v) {
        // Without a presenter every click is ignored. Ids not listed below fall through without
        // any action.
        if (presenter == null) return;
        switch (v.getId()) {
            case R.id.earn_coupon:
            case R.id.rtv_msg_tip:
                presenter.skipToTaskPage();
                break;
            case R.id.se_te:
            case R.id.view_search_bk:
                presenter.skipToSearchPage();
                break;
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The text view is assigned in bindViews, so this has to be called after the views are bound.
     */
    public void setSearchText(String searchText) {
        textView.setText(searchText);
    }


    /**
     * Listeners are attached in bindViews instead, because which views get them depends on the
     * theme.
     */
    @Override
    protected void initListeners() {


    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        switch (appTheme) {
            case 2:
            case 3:
            case 4:
                return R.layout.view_store_title_heynovel;
            default:
                return R.layout.view_store_title;
        }
    }

    @Override
    protected void bindViews(View parentView) {
        imageView = parentView.findViewById(R.id.earn_coupon);
        textView = parentView.findViewById(R.id.se_te);
        parentView.findViewById(R.id.earn_coupon).setOnClickListener(this);
        viewSearch = parentView.findViewById(R.id.view_search_bk);
        viewSearch.setOnClickListener(this);
        textView.setOnClickListener(this);
        // Only layouts for themes other than 2, 3 and 4 have the message tip wired up and the
        // animated coupon image loaded.
        if (appTheme != 2 && appTheme != 3 && appTheme != 4) {
            parentView.findViewById(R.id.rtv_msg_tip).setOnClickListener(this);
            initImageView(imageView);
        }
        // Theme 3 replaces the coupon image with a static resource. Theme 4 does the same with a
        // different image and also restyles the search background. Theme 2 keeps what its layout
        // defines.
        if (appTheme == 3) {
            imageView.setImageResource(R.mipmap.image_earn_bk_bounovel);
        } else if (appTheme == 4) {
            viewSearch.setBackgroundResource(R.drawable.bg_2a1543_10);
            imageView.setImageResource(R.mipmap.image_earn_bk_readfun);
        }
    }
}
