/*
 * Typed wrappers over one private SharedPreferences file. Each getter returns the stored value or
 * a default. Each putter writes a single key with apply, so the disk write is asynchronous but
 * later reads see the value at once.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderen.read.noveltells.config.ReaderApplication;

/**
 * The app's key/value settings (token, uid, ad counters, pop flags...), all in one preferences
 * file. A null context falls back to the application context.
 */
public final class AppPrefs {

    static final String PREFS_NAME = "noveltells_prefs";

    private AppPrefs() {
    }

    /**
     * Package-visible; ShareUitls reads and writes the same file through it.
     */
    static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = ReaderApplication.getAppContext();
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedString(Context context, String key) {
        // A missing key reads as the empty string, not null.
        return getSharedString(context, key, "");
    }

    public static String getSharedString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putSharedString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getSharedInt(Context context, String key) {
        // A missing key reads as 0; a key stored under another type makes getInt throw
        // ClassCastException.
        return getSharedInt(context, key, 0);
    }

    public static int getSharedInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putSharedInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getSharedBoolean(Context context, String key) {
        // A missing key reads as false.
        return getSharedBoolean(context, key, false);
    }

    public static boolean getSharedBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putSharedBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
