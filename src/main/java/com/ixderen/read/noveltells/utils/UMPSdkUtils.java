package com.ixderen.read.noveltells.utils;

import android.app.Activity;

/**
 * Ad consent (user messaging) check before ads are shown. The consent SDK is a host service that
 * is not part of this build, so the check completes at once and reports a dismissed form.
 */
public class UMPSdkUtils {

    private static volatile UMPSdkUtils instance;

    /** Set once the consent check has run in this process. */
    private boolean checkUMP;

    private UMPSdkUtils() {
    }

    public static UMPSdkUtils getInstance() {
        if (instance == null) {
            synchronized (UMPSdkUtils.class) {
                if (instance == null) {
                    instance = new UMPSdkUtils();
                }
            }
        }
        return instance;
    }

    public boolean isCheckUMP() {
        return checkUMP;
    }

    public void umpSdkCheck(Activity activity, UMPDismissListener listener) {
        checkUMP = true;
        listener.onUmpDismiss();
    }

    public interface UMPDismissListener {
        void onUmpDismiss();

        void onUmpError();
    }
}
