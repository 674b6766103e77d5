/*
 * Answers whether the device has a connected active network.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixderen.read.noveltells.config.ReaderApplication;

public final class InternetUtils {

    private InternetUtils() {
    }

    /**
     * Whether a network connection is up. A null context falls back to the application context.
     */
    public static boolean internet(Context context) {
        if (context == null) {
            context = ReaderApplication.getAppContext();
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is also reported as offline.
        return info != null && info.isConnected();
    }

    public static boolean internett(Context context) {
        // Delegates to internet, so both names give the same answer.
        return internet(context);
    }
}
