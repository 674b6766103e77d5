/*
 * Wraps the private preferences file "reader_pref" in one shared instance that getInstance builds
 * on its first call, and each getter or putter reads or writes a single key there.
 */
package com.ixderen.read.noveltells.newreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderen.read.noveltells.config.ReaderApplication;

/**
 * The reader's own preferences file. ReadSettingManager keeps every reader setting here.
 */
public class SharedPreUtils {
    private static final String SHARED_NAME = "reader_pref";
    private static SharedPreUtils sInstance;

    /**
     * Opened once in the constructor and reused for every later read and write.
     */
    private final SharedPreferences sharedReadable;

    private SharedPreUtils() {
        sharedReadable = ReaderApplication.getAppContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call cannot each build an instance.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreUtils();
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return sharedReadable.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        sharedReadable.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sharedReadable.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sharedReadable.edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return sharedReadable.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedReadable.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedReadable.edit().putBoolean(key, value).apply();
    }
}
