package com.ixderen.read.noveltells.utils;

import android.content.Context;

/**
 * Per-user shelf flags, kept in the app's preferences file under the caller's key (the uid).
 */
public final class ShareUitls {

    private ShareUitls() {
    }

    public static boolean getFirstAddShelf(Context context, String key, boolean defValue) {
        return AppPrefs.prefs(context).getBoolean(key, defValue);
    }

    public static void putFirstAddShelf(Context context, String key, boolean value) {
        AppPrefs.prefs(context).edit().putBoolean(key, value).apply();
    }
}
