/*
 * Produces a device identifier. It prefers the system ANDROID_ID and otherwise falls back to a
 * random id kept through AppPrefs, so the fallback stays the same across launches.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixderen.read.noveltells.config.ReaderApplication;

import java.util.UUID;

public final class DeviceIdUtil {

    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceIdUtil() {
    }

    /**
     * The device's ANDROID_ID; where there is none, a random id made once and kept in the app's
     * preferences.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            context = ReaderApplication.getAppContext();
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = AppPrefs.getSharedString(context, KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                // A UUID without dashes is 32 hex characters; it is saved so that later calls
                // return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                AppPrefs.putSharedString(context, KEY_DEVICE_ID, id);
            }
        }
        return id;
    }
}
