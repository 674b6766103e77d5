// Stand-in for the huntmobi web2app attribution SDK (not served): no attribution data exists and
// nothing is sent; every call answers its callback on the main looper with empty data.
package com.huntmobi.web2app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huntmobi.web2app.utils.DataCallback;
import com.huntmobi.web2app.utils.OutNetCallback;

import java.util.List;

public class hm {

    private hm() {
    }

    public static void Init(Application application, String gateway, String eventName, boolean isFirstStart,
                            String appName, DataCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.CallbackDealwith(AdvDataRead()));
        }
    }

    /** The attribution data of the install: none without the service. */
    public static String[] AdvDataRead() {
        return new String[0];
    }

    public static void Purchase(String eventName, String currency, String value, String contentType,
                                List<String> contentIds, OutNetCallback callback) {
        answer(callback);
    }

    public static void EventPost(String eventId, String eventName, String currency, String value,
                                 String contentType, List<String> contentIds, OutNetCallback callback) {
        answer(callback);
    }

    public static void UserDataUpdate(String email, String fbId, String phone, OutNetCallback callback) {
        answer(callback);
    }

    private static void answer(OutNetCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.callbackDealwith(""));
        }
    }
}
