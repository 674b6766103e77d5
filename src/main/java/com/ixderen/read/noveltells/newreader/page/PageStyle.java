package com.ixderen.read.noveltells.newreader.page;

import androidx.annotation.ColorRes;

import com.dorretra.R;

/**
 * 页面的主题样式: text and background colour resources of a reader page. BG_0 to BG_5 are the day
 * backgrounds; the NIGHT styles are picked by app theme when night mode is on.
 */
public enum PageStyle {
    BG_0(R.color.read_font_0, R.color.read_bg_0),
    BG_1(R.color.read_font_1, R.color.read_bg_1),
    BG_2(R.color.read_font_2, R.color.read_bg_2),
    BG_3(R.color.read_font_3, R.color.read_bg_3),
    BG_4(R.color.read_font_4, R.color.read_bg_4),
    BG_5(R.color.read_font_5, R.color.read_bg_5),
    NIGHT(R.color.read_font_6, R.color.read_bg_6),
    NIGHT_HEYNOVEL(R.color.read_font_7, R.color.read_bg_7),
    NIGHT_READFUN(R.color.read_font_8, R.color.read_bg_8);

    private final int fontColor;
    private final int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
