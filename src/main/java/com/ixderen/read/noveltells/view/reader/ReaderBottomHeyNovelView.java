/*
 * Provides the reader's bottom bar, with catalog and settings entries whose taps are forwarded to
 * a ReaderPresenter. resolveLayoutRes records the app theme while returning one layout for all
 * themes. operNightMode then uses that theme to pick the background for themes 2, 3 and 4, while
 * icons and label colors depend only on the night-mode flag. Taps are ignored until setPresenter
 * supplies a presenter.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ReaderBottomHeyNovelView extends BaseViewGroup {
    private View viewBk1, viewBk2;
    private ImageView imageViewSetting, imageViewCatalog;
    private TextView textViewCatalog, textViewSetting;
    private ReaderPresenter presenter;
    private boolean isNightMode;
    private int appTheme;


    public ReaderBottomHeyNovelView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderBottomHeyNovelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderBottomHeyNovelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Themes other than 2, 3 and 4 leave the background untouched. Icons and text colors switch
     * between day and night resources for every theme.
     */
    private void operNightMode() {
        if (appTheme == 2 || appTheme == 3) {
            setBackgroundColor(!isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_2a2c33));
        } else if (appTheme == 4) {
            setBackgroundColor(!isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_2a1543));
        }
        imageViewSetting.setImageResource(!isNightMode ? R.mipmap.font_icon : R.mipmap.font_icon_night);
        imageViewCatalog.setImageResource(!isNightMode ? R.mipmap.directory_icon : R.mipmap.directory_icon_night);
        textViewCatalog.setTextColor(!isNightMode ?  getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_D4CFCF));
        textViewSetting.setTextColor(!isNightMode ?  getResources().getColor(R.color.color_1E1E1E) : getResources().getColor(R.color.color_D4CFCF));
    }

    /**
     * Stores the flag and repaints immediately so an open bar follows the reader's mode.
     */
    public void modifyNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        operNightMode();
    }

    @Override
    protected void initViews() {
        // Starts from the persisted reader setting so the first paint matches the current mode.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    /**
     * The presenter check drops taps that arrive before setPresenter. The first area opens the
     * catalog and the second opens the settings menu.
     */
    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) return;
        int id = view.getId();
        if (id == R.id.view_bottom_bk1) {
            presenter.showCatalogView();
        } else if (id == R.id.view_bottom_bk2) {
            presenter.showSetMenuView();
        } else if (id == R.id.view_bottom_bk3) {
            presenter.modifyNightMode();
        }
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    /**
     * Records the theme for operNightMode; the returned layout does not depend on it.
     */
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_reader_bottom_heynovel;
    }

    /**
     * Binds the two tap areas plus the icon and label pairs that operNightMode recolors.
     */
    @Override
    protected void bindViews(View viewRoot) {
        viewBk1 = viewRoot.findViewById(R.id.view_bottom_bk1);
        viewBk2 = viewRoot.findViewById(R.id.view_bottom_bk2);
        imageViewCatalog = viewRoot.findViewById(R.id.tv_directory);
        textViewCatalog = viewRoot.findViewById(R.id.directory_text);
        imageViewSetting = viewRoot.findViewById(R.id.tv_setting);
        textViewSetting = viewRoot.findViewById(R.id.setting_text);


    }

    /**
     * Registers this view on both tap areas so their clicks reach onViewClick3 through the base
     * class.
     */
    @Override
    protected void initListeners() {
        viewBk1.setOnClickListener(this);
        viewBk2.setOnClickListener(this);
    }
}
