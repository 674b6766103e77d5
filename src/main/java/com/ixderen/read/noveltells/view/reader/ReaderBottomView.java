/*
 * Bottom menu bar of the reader with three tappable areas: the catalog, the settings menu and
 * day/night switching. bindViews looks up the child views, and initListeners sends clicks on the
 * three areas to onViewClick3. onViewClick3 forwards each click to the ReaderPresenter given
 * through setPresenter, and ignores clicks until one is set. Colors and icons come from
 * operNightMode, which combines the theme number captured in resolveLayoutRes with the isNightMode
 * flag. initViews seeds that flag from ReadSettingManager, and modifyNightMode lets callers push a
 * new value.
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

public class ReaderBottomView extends BaseViewGroup {
    private View viewBk1;
    private View viewBk2;
    private View viewBk3;

    private TextView textViewCatalog;
    private TextView textViewSetting;
    private TextView textViewNight;

    private ImageView imageViewCatalog;
    private ImageView imageViewSetting;
    private ImageView imageViewNight;


    private ReaderPresenter presenter;
    private boolean isNightMode;
    /**
     * Theme number handed to resolveLayoutRes; operNightMode branches on 1, 2 and every other
     * value.
     */
    private int appTheme;

    public ReaderBottomView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Restyles the bar for the current isNightMode and appTheme. It needs bindViews to have run
     * first, because it uses the image and text fields directly. Only the background, the night
     * icon and the night label color differ per theme; catalog and settings styling and the label
     * text depend only on isNightMode.
     */
    private void operNightMode(){
        if(appTheme == 1){
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_333333) : getResources()
                    .getColor(R.color.color_ffffff));
            imageViewNight.setImageResource(isNightMode ? R.mipmap.night_mode_fornovel : R.mipmap.light_mode);
            textViewNight.setTextColor(isNightMode ? getResources().getColor(R.color.color_FA7199) : getResources()
                    .getColor(R.color.color_1E1E1E));
        }else if(appTheme == 2){
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_2a2c33) : getResources()
                    .getColor(R.color.color_ffffff));
            imageViewNight.setImageResource(isNightMode ? R.mipmap.night_mode_fornovel : R.mipmap.light_mode);
            textViewNight.setTextColor(isNightMode ? getResources().getColor(R.color.color_fa6894) : getResources()
                    .getColor(R.color.color_1E1E1E));
        }else{
            // Any theme other than 1 or 2, including 0, falls into this branch.
            setBackgroundColor(isNightMode ? getResources().getColor(R.color.color_333333) : getResources()
                    .getColor(R.color.color_ffffff));
            imageViewNight.setImageResource(isNightMode ? R.mipmap.night_mode : R.mipmap.light_mode);
            textViewNight.setTextColor(isNightMode ? getResources().getColor(R.color.color_686BFB) : getResources()
                    .getColor(R.color.color_1E1E1E));
        }

        imageViewSetting.setImageResource(isNightMode ? R.mipmap.font_icon_night : R.mipmap.font_icon);
        imageViewCatalog.setImageResource(isNightMode ? R.mipmap.directory_icon_night : R.mipmap.directory_icon);

        textViewCatalog.setTextColor(isNightMode ? getResources().getColor(R.color.color_D4CFCF) : getResources()
                .getColor(R.color.color_1E1E1E));
        textViewSetting.setTextColor(isNightMode ? getResources().getColor(R.color.color_D4CFCF) : getResources()
                .getColor(R.color.color_1E1E1E));
        // The label names the mode a tap switches to, so it reads Day while night mode is on.
        textViewNight.setText(isNightMode ? "Day" : "Night");
    }

    /**
     * Stores the flag and restyles at once; it does not write the value back to
     * ReadSettingManager.
     */
    public void modifyNightMode(boolean isNightMode){
        this.isNightMode = isNightMode;
        operNightMode();
    }

    @Override
    protected void initViews() {
        // The starting mode comes from the stored reader setting, so the bar matches the page when
        // it is first shown.
        this.isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    @Override
    protected void onViewClick3(View v) {
        // Clicks that arrive before setPresenter has been called are dropped.
        if(presenter == null) return;
        int id = v.getId();
        if(id == R.id.view_bottom_bk1){
            // 目录
            presenter.showCatalogView();
        }else if(id == R.id.view_bottom_bk2){
            // 设置
            presenter.showSetMenuView();
        }else if(id == R.id.view_bottom_bk3){
            // 日夜间模式
            presenter.modifyNightMode();
            // The setting is read after presenter.modifyNightMode(), so the ad background color is
            // computed from whatever state that call leaves; page style and night flag are passed
            // together.
            ReadSettingManager settingManager = ReadSettingManager.getInstance();
            if(settingManager != null){
                presenter.modifyAdBackColor(settingManager.getPageStyle(), settingManager.isNightMode());
            }
        }
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        // Records the theme as a side effect so operNightMode can branch on it; the returned
        // layout is the same for every theme.
        appTheme = theme;
        return R.layout.view_reader_bottom;
    }

    @Override
    protected void bindViews(View rootView) {
        viewBk1 = rootView.findViewById(R.id.view_bottom_bk1);
        viewBk2 = rootView.findViewById(R.id.view_bottom_bk2);
        viewBk3 = rootView.findViewById(R.id.view_bottom_bk3);
        imageViewCatalog = rootView.findViewById(R.id.tv_directory);
        textViewCatalog = rootView.findViewById(R.id.directory_text);
        imageViewSetting = rootView.findViewById(R.id.tv_setting);
        textViewSetting = rootView.findViewById(R.id.setting_text);
        imageViewNight = rootView.findViewById(R.id.activity_read_change_day_night);
        textViewNight = rootView.findViewById(R.id.night_text);
    }

    @Override
    protected void initListeners() {
        // All three areas share this view as their listener, so onViewClick3 tells them apart by
        // view id.
        viewBk1.setOnClickListener(this);
        viewBk2.setOnClickListener(this);
        viewBk3.setOnClickListener(this);
    }
}
