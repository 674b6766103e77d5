/*
 * Reports screen dimensions in pixels for the given context. Each getInstance call builds a new
 * wrapper, so nothing is cached and every value is read fresh.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels: the usable size (without system bars) and the real size.
 */
public class ScreenSizeUtils {

    private final Context context;

    private ScreenSizeUtils(Context context) {
        this.context = context;
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        // The resources' display metrics can leave out system decorations such as the navigation
        // bar, so this may be smaller than getRealWidth.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getRealWidth() {
        return realMetrics().widthPixels;
    }

    public int getRealHeight() {
        return realMetrics().heightPixels;
    }

    private DisplayMetrics realMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bars, giving the full display size in the current
        // rotation.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
