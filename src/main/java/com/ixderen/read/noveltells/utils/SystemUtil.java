/*
 * Exposes the app's version name by delegating to Utils.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;

public final class SystemUtil {

    private SystemUtil() {
    }

    public static String getAppVersionName(Context context) {
        return Utils.getAppVersionName(context);
    }
}
