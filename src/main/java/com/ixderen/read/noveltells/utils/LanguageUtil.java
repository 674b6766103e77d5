package com.ixderen.read.noveltells.utils;

import android.content.Context;

import com.ixderen.read.noveltells.config.ReaderApplication;

public final class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * A string resource in the context's language; a null context uses the application's.
     */
    public static String getString(Context context, int resId) {
        if (context == null) {
            context = ReaderApplication.getAppContext();
        }
        return context.getString(resId);
    }
}
