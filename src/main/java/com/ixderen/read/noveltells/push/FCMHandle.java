package com.ixderen.read.noveltells.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;

/**
 * Push messages. A push tapped while the app is in the background starts the launcher with the
 * message data as extras; its "url" (an nt:// in-app link) is opened once the main screen is up.
 */
public class FCMHandle {

    /** Time for the splash screen to hand over to the main screen. */
    private static final long OPEN_DELAY_MS = 600;

    private static FCMHandle instance;

    public static synchronized FCMHandle getInstance() {
        if (instance == null) {
            instance = new FCMHandle();
        }
        return instance;
    }

    public void handleFCMMsg(Intent intent) {
        if (intent == null) {
            return;
        }
        final String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = AppManager.getCurrentActivity();
                if (activity != null) {
                    CustomerSchemeUtils.SchemeTo(activity, Uri.parse(url));
                }
            }
        }, OPEN_DELAY_MS);
    }
}
