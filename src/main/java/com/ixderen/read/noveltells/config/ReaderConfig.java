package com.ixderen.read.noveltells.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;

/**
 * Preference keys and process-wide flags shared by the screens.
 */
public final class ReaderConfig {

    /** AppPrefs key: the main tab last shown (1 shelf, 2 store, 3 mine). */
    public static final String intoActivity = "intoActivity";
    /** AppPrefs key: the five-minute bucket (Utils.LastFiveMinute) of the last reader exit count. */
    public static final String LastFiveMinute = "LastFiveMinute";
    /** AppPrefs key: reader exits counted in that bucket. */
    public static final String AdShownum = "AdShownum";
    /** AppPrefs keys: the Facebook id and e-mail last passed to the attribution SDK. */
    public static final String FACEBOOK_USER_DATA_FID_W2A = "facebook_user_data_fid_w2a";
    public static final String FACEBOOK_USER_DATA_EMAIL_W2A = "facebook_user_data_email_w2a";

    /** Set when the user centre data is out of date and must be reloaded. */
    public static boolean REFREASH_USERCENTER = false;

    private ReaderConfig() {
    }

    /**
     * Ties this device's push token to the user now signed in (after a login, and at start):
     * reads the Firebase token and sends it to /user/fb_token with the current user's token.
     */
    public static void syncDevice(final Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful() || task.getResult() == null) {
                    return;
                }
                ReaderParams params = new ReaderParams(context);
                params.putExtraParams("fb_token", task.getResult());
                HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookservice.example/user/fb_token",
                        params.generateParamsJson(), false, null);
            }
        });
    }
}
