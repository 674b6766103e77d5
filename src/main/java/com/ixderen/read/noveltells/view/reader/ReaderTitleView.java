/*
 * Top bar of the reader screen. It shows the book title, a back icon, a task icon, a share/close
 * pair and a catalog icon, and it forwards taps on them to a ReaderPresenter. resolveLayoutRes
 * stores the theme, bindViews looks up the child views, and initViews applies the saved night-mode
 * setting. The theme must be stored and the views bound before operNightMode runs. modifyNightMode
 * lets the screen repaint the bar later, and setCheckMode switches it to a reduced icon set.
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

public class ReaderTitleView extends BaseViewGroup {

    /**
     * onViewClick3 uses this without a null check, so setPresenter must be called before any icon
     * can be tapped.
     */
    private ReaderPresenter presenter;

    /**
     * Theme number captured in resolveLayoutRes. operNightMode branches on 2, 3 and 4 and treats
     * any other value as the default theme.
     */
    private int appTheme;
    private ImageView imageViewBack;
    private TextView title;
    private ImageView imageViewTask;
    private ImageView imageViewShare;
    private ImageView imageViewPop;
    /**
     * Read by operNightMode. It is set from ReadSettingManager in initViews and from
     * modifyNightMode afterwards.
     */
    private boolean isNightMode;
    private ImageView imageViewCatalog;
    private View viewBk;

    public ReaderTitleView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    /**
     * The share and pop icons act as a toggle pair, so exactly one is visible after either call.
     * Here share is hidden and the close icon shown, and hideExtendView does the reverse.
     */
    public void showExtendView(){
        imageViewShare.setVisibility(GONE);
        imageViewPop.setVisibility(VISIBLE);
    }

    public void hideExtendView(){
        imageViewPop.setVisibility(GONE);
        imageViewShare.setVisibility(VISIBLE);
    }

    /**
     * Stores the flag before repainting because operNightMode reads the field, not the argument.
     */
    public void modifyNightMode(boolean isNight){
        isNightMode = isNight;
        operNightMode();
    }

    /**
     * Recolours the bar and swaps icons for day or night. Every theme has a white background by
     * day. At night themes 2 and 3 use 2a2c33, theme 4 uses 2a1543 and all others 333333. The task
     * icon is fixed per theme for 2, 3 and 4 and follows night mode only for other themes; for
     * example, theme 1 at night gets read_ad_img_white.
     */
    private void operNightMode(){
        if(appTheme == 2 || appTheme == 3){
            setBackgroundColor( !isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_2a2c33));
        }else if (appTheme == 4){
            setBackgroundColor( !isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_2a1543));
        }else {
            setBackgroundColor( !isNightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_333333));
        }
        imageViewBack.setImageResource( !isNightMode ? R.mipmap.back : R.mipmap.back_night);

        if (appTheme == 3){
            imageViewTask.setImageResource(R.mipmap.image_earn_bk_bounovel);
        }else if(appTheme == 4){
            imageViewTask.setImageResource(R.mipmap.image_earn_bk_readfun);
        }else if(appTheme == 2){
            imageViewTask.setImageResource(R.mipmap.image_earn_bk);
        }else {
            imageViewTask.setImageResource( !isNightMode ? R.mipmap.read_ad_img_black : R.mipmap.read_ad_img_white);
        }
        imageViewShare.setImageResource( !isNightMode ? R.mipmap.more_black : R.mipmap.more_white);
        imageViewPop.setImageResource( !isNightMode ? R.mipmap.close_pop_black : R.mipmap.close_pop_white);
        imageViewCatalog.setImageResource(R.mipmap.image_reader_catalog_checkmode);
        title.setTextColor(!isNightMode ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.read_font_8));
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        // Kept because operNightMode, called later, needs the theme to pick colours and icons.
        appTheme = theme;
        return R.layout.view_reader_titleview;
    }

    @Override
    protected void bindViews(View view) {
        imageViewBack = view.findViewById(R.id.activity_read_top_back_img);
        title = view.findViewById(R.id.activity_read_top_bookname);
        imageViewTask = view.findViewById(R.id.task_img);
        imageViewShare = view.findViewById(R.id.share_img);
        imageViewPop = view.findViewById(R.id.pop_img);
        imageViewCatalog = view.findViewById(R.id.catalog_img_checkmode);
        viewBk = view.findViewById(R.id.view_bk);
    }

    @Override
    protected void initViews() {
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    @Override
    protected void initListeners() {
        // The bar itself gets a listener, which makes it clickable so it takes taps that would
        // otherwise reach the page beneath.
        setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        imageViewTask.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewPop.setOnClickListener(this);
        imageViewCatalog.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        // Dispatches by view id. For share and pop, this bar updates its own icon pair first and
        // then tells the presenter, so both change together.
        int id = view.getId();
        if (id == R.id.activity_read_top_back_img){
            presenter.finshSelf();
        }else if(id == R.id.task_img){
            presenter.skipToTaskPage();
        }else if(id == R.id.share_img){
            showExtendView();
            presenter.showExtendView();
        }else if(id == R.id.pop_img){
            hideExtendView();
            presenter.hideExtendView();
        }else if(id == R.id.catalog_img_checkmode){
            presenter.showCatalogView();
        }
    }

    /**
     * Only true has an effect: it hides the background view and the task, share and pop icons, and
     * shows the catalog icon. False leaves every visibility as it was.
     */
    public void setCheckMode(boolean checkMode) {
        if(checkMode){
            viewBk.setVisibility(GONE);
            imageViewTask.setVisibility(GONE);
            imageViewShare.setVisibility(GONE);
            imageViewPop.setVisibility(GONE);
            imageViewCatalog.setVisibility(VISIBLE);
        }
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }
}
