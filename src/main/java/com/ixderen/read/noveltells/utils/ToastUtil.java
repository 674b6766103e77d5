/*
 * Wraps Toast.makeText for short messages given as text or as a resource id.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixderen.read.noveltells.config.ReaderApplication;

public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * Shows a short toast; empty messages are not shown. Safe to call from any thread.
     */
    public static void showToast(Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps a posted toast from holding on to an activity that may be
        // finishing.
        final Context appContext = context != null ? context.getApplicationContext() : ReaderApplication.getAppContext();
        // Toasts are made on the main looper; calls from other threads are posted there instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        // The resource is resolved first, so an empty string resource shows nothing.
        showToast(context, LanguageUtil.getString(context, resId));
    }
}
