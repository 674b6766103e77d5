/*
 * Forwards analytics events to Firebase Analytics through a lazily created singleton; logEvent
 * fetches the analytics instance for the application context on every call.
 */
package com.ixderen.read.noveltells.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixderen.read.noveltells.config.ReaderApplication;

/**
 * Sends the app's analytics events to Firebase Analytics.
 */
public class FireBaseMessageUtils {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FireBaseMessageUtils instance;

    private FireBaseMessageUtils() {
    }

    public static FireBaseMessageUtils getInstance() {
        if (instance == null) {
            synchronized (FireBaseMessageUtils.class) {
                if (instance == null) {
                    instance = new FireBaseMessageUtils();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent(name, params);
    }
}
