/*
 * Handles the Graph me response that FacebookLoginCallback requests. It reads the email and id,
 * passes them to hm.UserDataUpdate, and when that callback answers through callbackDealwith,
 * stores both in shared preferences, using the activity of the login callback's presenter.
 */
package com.ixderen.read.noveltells.presenter;

import androidx.annotation.Nullable;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.utils.AppPrefs;

import org.json.JSONObject;

class ProfileInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback callback;

    ProfileInfoCallback(FacebookLoginCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onCompleted(
            @Nullable JSONObject object,
            @Nullable GraphResponse response) {
        // Without a JSON object there is nothing to read, so nothing is sent or stored.
        if (null==object)
            return;

        try {
            // optString gives an empty string for a missing field, so a profile without an email
            // still goes on with an empty email.
            String email = object.optString("email");
            String fid=object.optString("id");
            try {
                hm.UserDataUpdate(email, fid, "", new OutNetCallback() {
                    @Override
                    public void callbackDealwith(Object o) {
                        // Both values are written only inside callbackDealwith, so nothing is
                        // stored until that callback runs; UpdateW2aDataEvent ignores its
                        // argument.
                        AppPrefs.putSharedString(callback.presenter.userInfoUI.getActivity(), ReaderConfig.FACEBOOK_USER_DATA_FID_W2A, fid);
                        AppPrefs.putSharedString(callback.presenter.userInfoUI.getActivity(), ReaderConfig.FACEBOOK_USER_DATA_EMAIL_W2A, email);

                    }

                    @Override
                    public void UpdateW2aDataEvent(String s) {

                    }
                });
            } catch (Exception net) {
            }

        } catch (Exception e) {

        }
    }
}
