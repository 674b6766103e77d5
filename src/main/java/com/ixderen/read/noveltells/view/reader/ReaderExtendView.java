/*
 * Column of three round image buttons in the reader for bulk download, sharing and book details.
 * bindViews finds the images, and initListeners sends their clicks to onViewClick3, which calls
 * the matching ReaderPresenter method once setPresenter has supplied one. Backgrounds and icons
 * follow the theme number captured in resolveLayoutRes and an isNightMode flag. initViews seeds
 * that flag from ReadSettingManager, and modifyNightMode can change it. setLoadStatus shows or
 * hides the download button.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.ReaderPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ReaderExtendView extends BaseViewGroup {
    private ImageView imageViewDownload;
    private ImageView imageViewShare;
    private ImageView imageViewInfo;

    private boolean isNightMode;
    private ReaderPresenter presenter;
    private int appTheme;

    public ReaderExtendView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderExtendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderExtendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Backgrounds differ by theme group (2 and 3, then 4, then every other value), while the icons
     * depend only on night mode. In day mode all three buttons get the same white shape whatever
     * the theme.
     */
    private void operNightMode(){
        if(appTheme == 2 || appTheme == 3){
            imageViewDownload.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_2a2c33 : R.drawable.shape_white);
            imageViewShare.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_2a2c33 : R.drawable.shape_white);
            imageViewInfo.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_2a2c33 : R.drawable.shape_white);
        }else if(appTheme == 4){
            imageViewDownload.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_391d5f : R.drawable.shape_white);
            imageViewShare.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_391d5f : R.drawable.shape_white);
            imageViewInfo.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_391d5f : R.drawable.shape_white);
        }else{
            imageViewDownload.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_black : R.drawable.shape_white);
            imageViewShare.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_black : R.drawable.shape_white);
            imageViewInfo.setBackgroundResource(isNightMode ? R.drawable.bg_yuan_black : R.drawable.shape_white);
        }
        imageViewDownload.setImageResource(isNightMode ? R.mipmap.bulk_purchase_img_white : R.mipmap
                .bulk_purchase_img_black);
        imageViewShare.setImageResource(isNightMode ? R.mipmap.share_white : R.mipmap
                .share_black);
        imageViewInfo.setImageResource(isNightMode ? R.mipmap.info_white : R.mipmap
                .info);
    }

    /**
     * Updates the cached flag and restyles; the flag is not saved to ReadSettingManager.
     */
    public void modifyNightMode(boolean isNightMode){
        this.isNightMode = isNightMode;
        operNightMode();
    }


    @Override
    protected void initViews() {
        this.isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
    }

    @Override
    protected void onViewClick3(View v) {
        // Taps that come before setPresenter has been called are ignored.
        if(presenter == null) return;
        int id = v.getId();
        if(id == R.id.pop_bulk_purchase_img){

            presenter.batchDownLoadChapter();
        }else if(id == R.id.pop_share_img){
            presenter.shareThisBook();
        }else if(id == R.id.pop_info_img){
            presenter.skipToBookDetailPage();
        }
    }

    /**
     * Only 0 shows the download button. Any other value, for example 1, hides it with GONE, so it
     * also gives up its space in the layout.
     */
    public void setLoadStatus(int loadStatus){
        if(loadStatus != 0){
            imageViewDownload.setVisibility(GONE);
        }else{
            imageViewDownload.setVisibility(VISIBLE);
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
        // Stores the theme for operNightMode as a side effect; the same layout is returned for
        // every theme.
        appTheme = theme;
        return R.layout.view_reader_expend;
    }

    @Override
    protected void bindViews(View rootView) {
        imageViewDownload = rootView.findViewById(R.id.pop_bulk_purchase_img);
        imageViewShare = rootView.findViewById(R.id.pop_share_img);
        imageViewInfo = rootView.findViewById(R.id.pop_info_img);
    }

    @Override
    protected void initListeners() {
        // This view is the listener for all three buttons, and onViewClick3 separates them by view
        // id.
        imageViewDownload.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewInfo.setOnClickListener(this);
    }
}
