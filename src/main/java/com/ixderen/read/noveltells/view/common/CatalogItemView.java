/*
 * One row of a chapter catalog: it shows the chapter title, shows a lock icon for chapters flagged
 * as preview, and colors the title so the current chapter stands out. The caller sets
 * currentChapterID, showInfo and the presenter before calling bindData, since bindData reads all
 * three. Night mode is read once from the reader settings when the views are built, and bindData
 * clears it when showInfo is off. A click hands the bound chapter to the presenter.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.CatalogPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CatalogItemView extends BaseViewGroup {
    private TextView textView;
    private ImageView imageView;
    private CatalogPresenter presenter;
    private ChapterItem item;
    /**
     * A row is highlighted when its chapter id equals this value; while it is null, no row matches
     * by chapter id.
     */
    private String currentChapterID;
    /**
     * When false, night mode is forced off and non-current free chapters use one fixed color.
     */
    private boolean showInfo;//展示阅读页详细显示的部分
    private boolean isNightMode;

    public CatalogItemView(@NonNull Context context) {
        this(context, null);
    }

    public CatalogItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int layoutResID) {
        return R.layout.view_catalog_item;
    }

    @Override
    protected void initViews() {
        // Read only here; bindData can clear it but never reads it again, so once cleared it stays
        // false for this view.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
    }

    @Override
    protected void bindViews(View view) {
        // Full width and wrapped height, with 15dp padding on every side.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding15 = (int) DimensionPixelUtil.dip2px(context, 15.0F);
        setPadding(padding15,padding15,padding15,padding15);
        textView = (TextView) view.findViewById(R.id.item_chapter_catalog_title);
        imageView = (ImageView) view.findViewById(R.id.item_chapter_catalog_vip);
    }

    @Override
    protected void initListeners() {
        this.setOnClickListener(this);
    }

    public void bindData(ChapterItem item, int position, ChapterItem data) {
        this.item = item;

        if (!showInfo) {
            isNightMode = false;
        }

        // "1" marks a locked chapter and any other number a free one; a non-numeric value throws
        // NumberFormatException.
        int IsVip = Integer.parseInt(item.getIs_preview());//是否是VIP章节   0=否 1=是

        if (1 == IsVip) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(isNightMode ? R.mipmap.vip_lock_night : R.mipmap.vip_lock);
            // The current locked chapter gets the theme accent; other locked chapters are gray,
            // darker at night.
            if (item.getChapter_id().equals(currentChapterID)) {//当前章节与其他VIP章节 颜色区分
                setTextColor(textView);
            } else {
                textView.setTextColor(isNightMode ? context.getResources().getColor(R.color.color_6F7070) : context.getResources().getColor(R.color.color_A4A4A4));
            }
        } else {
            imageView.setVisibility(INVISIBLE);
            // The first row of a free chapter is also highlighted when the current id is the book
            // id plus "-5". For example, with book id "123" and current id "123-5", row 0 is
            // highlighted. The data argument is used only for its book id.
            if (item.getChapter_id().equals(currentChapterID)
                    || ((data.getBook_id() + "-5").equals(currentChapterID) && position == 0)) {
                setTextColor(this.textView);
            } else {
                if (showInfo) {
                    // With showInfo on, the color follows night mode; with it off, it is always
                    // the same fixed color.
                    this.textView.setTextColor(isNightMode ? context.getResources().getColor(R.color.color_D4CFCF) : context.getResources().getColor(R.color.color_000000));
                } else
                    this.textView.setTextColor(context.getResources().getColor(R.color.color_D4CFCF));
            }
        }

        textView.setText(item.getChapter_title());
    }

    private void setTextColor(TextView textView) {
        // Theme 4 is mapped to 3 so both share one accent; themes 1, 2 and 3 each have their own,
        // and 0 or any other value uses the default accent.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 4){
            appTheme = 3;
        }
        if (appTheme == 1) {
            textView.setTextColor(textView.getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            textView.setTextColor(textView.getResources().getColor(R.color.color_fa6894));
        } else if (appTheme == 3) {
            textView.setTextColor(textView.getResources().getColor(R.color.color_b348fe));
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.color_686bfb));
        }
    }

    @Override
    protected void onViewClick3(View v) {
        // Clicks before setPresenter or bindData are ignored.
        if (presenter != null && item != null) {
            presenter.chapterClick(item);
        }
    }

    public void setCurrentChapterID(String currentChapterID) {
        this.currentChapterID = currentChapterID;
    }


    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }
}
