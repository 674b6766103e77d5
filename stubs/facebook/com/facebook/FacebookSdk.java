// Stand-in for the Facebook SDK (sign-in host service, not served offline here): nothing is set up and
// nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        Log.d("FacebookSdk", "offline stand-in: Facebook sign-in, sharing and app events are unavailable");
    }
}
