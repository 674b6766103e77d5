package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.graphics.Typeface;

import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;

/**
 * 阅读器的配置管理: every reader setting, persisted in SharedPreUtils and read on each call, so all
 * screens see a change at once.
 */
public class ReadSettingManager {
    public static final String SHARED_READ_BG = "shared_read_bg";
    public static final String SHARED_READ_LAST_LIGHT_BG = "shared_read_last_light_bg";
    public static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    public static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    public static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    public static final String SHARED_READ_TYPEFACE = "shared_read_typeface";
    public static final String SHARED_READ_AUTO_CHECKED = "shared_read_auto_checked";
    /**
     * Also read directly through SharedPreUtils by the book info screens.
     */
    public static final String SHARED_READ_LINE_SPACING = "linespacingmode";

    /**
     * Text size in sp; the setting dialog offers 10 to 22.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    private static ReadSettingManager sInstance;

    private final SharedPreUtils sharedPreUtils;

    public static synchronized ReadSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReadSettingManager();
        }
        return sInstance;
    }

    private ReadSettingManager() {
        sharedPreUtils = SharedPreUtils.getInstance();
    }

    /**
     * Auto-unlock of paid chapters: 1 on, 2 off, -1 before the user has chosen.
     */
    public int getAutoChecked() {
        return sharedPreUtils.getInt(SHARED_READ_AUTO_CHECKED, -1);
    }

    public void setAutoChecked(int autoChecked) {
        sharedPreUtils.putInt(SHARED_READ_AUTO_CHECKED, autoChecked);
    }

    public PageStyle getPageStyle() {
        return getStyle(SHARED_READ_BG);
    }

    public void setPageStyle(PageStyle pageStyle) {
        sharedPreUtils.putString(SHARED_READ_BG, pageStyle.name());
    }

    /**
     * The day background that leaving night mode returns to.
     */
    public PageStyle getLastLightPageStyle() {
        return getStyle(SHARED_READ_LAST_LIGHT_BG);
    }

    public void setLastLightPageStyle(PageStyle pageStyle) {
        sharedPreUtils.putString(SHARED_READ_LAST_LIGHT_BG, pageStyle.name());
    }

    private PageStyle getStyle(String key) {
        try {
            return PageStyle.valueOf(sharedPreUtils.getString(key, PageStyle.BG_0.name()));
        } catch (IllegalArgumentException e) {
            return PageStyle.BG_0;
        }
    }

    /**
     * Line spacing as a multiple of the text size.
     */
    public float getLineSpacingMode() {
        return sharedPreUtils.getFloat(SHARED_READ_LINE_SPACING, 1.2f);
    }

    public PageMode getPageMode() {
        try {
            return PageMode.valueOf(sharedPreUtils.getString(SHARED_READ_PAGE_MODE, PageMode.COVER.name()));
        } catch (IllegalArgumentException e) {
            return PageMode.COVER;
        }
    }

    public void setPageMode(PageMode mode) {
        sharedPreUtils.putString(SHARED_READ_PAGE_MODE, mode.name());
    }

    public int getTextSize() {
        return sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    /**
     * 1 system, 2 santepheap, 3 metal.
     */
    public int getTypeface() {
        return sharedPreUtils.getInt(SHARED_READ_TYPEFACE, 1);
    }

    public void setTypeface(int typeface) {
        sharedPreUtils.putInt(SHARED_READ_TYPEFACE, typeface);
    }

    /**
     * The app ships no font files, so the three choices map to the system families: 1 the default
     * face, 2 serif (santepheap), 3 monospace (metal).
     */
    public Typeface getTypefaceFont(Activity activity, int typeface) {
        switch (typeface) {
            case 2:
                return Typeface.SERIF;
            case 3:
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }

    public boolean isNightMode() {
        return sharedPreUtils.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        sharedPreUtils.putBoolean(SHARED_READ_NIGHT_MODE, isNight);
    }
}
