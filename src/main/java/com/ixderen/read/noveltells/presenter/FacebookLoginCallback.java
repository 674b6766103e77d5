/*
 * Receives the outcome of a Facebook login and turns a success into a server login or bind through
 * UserInfoPresenter.loginFaceBook. The call passes the token, the user id and the login type given
 * at construction. Cancel and error only hide the presenter's loading dialog; an authorization
 * error first logs out any current token. A success also starts a Graph me request whose result
 * goes to ProfileInfoCallback, which reaches the presenter through this object.
 */
package com.ixderen.read.noveltells.presenter;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final UserInfoPresenter presenter;
    final int loginType;

    FacebookLoginCallback(UserInfoPresenter presenter,int logintype) {
        this.loginType=logintype;
        this.presenter=presenter;
    }

    @Override
    public void onCancel() {
        Log.d("infos","onCancel");
         presenter.userInfoUI.hideLoaddingDialog();
    }

    @Override
    public void onError(FacebookException error) {
        if (error instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        }
        Log.d("infos","onError" +error.toString());
        presenter.userInfoUI.hideLoaddingDialog();
    }

    @Override
    public void onSuccess(final LoginResult result) {
        final AccessToken accessToken = result.getAccessToken();
        // With no current profile yet, the server call waits until a ProfileTracker reports one;
        // otherwise it runs at once, so each success reaches loginFaceBook at most once.
        if (Profile.getCurrentProfile() == null) {
            ProfileTracker mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Stopping before anything else means later profile changes cannot repeat the
                    // server login.
                    this.stopTracking();
                    Profile.setCurrentProfile(currentProfile);

                    String tkd=accessToken.getToken();
                    String uidd=accessToken.getUserId();
                    presenter.loginFaceBook(uidd,tkd,loginType);
                }
            };
            mProfileTracker.startTracking();
        } else {
            String tkd=accessToken.getToken();
            String uidd=accessToken.getUserId();
            presenter.loginFaceBook(uidd,tkd,loginType);
        }
        // The me request starts whichever branch ran above, so it runs alongside the server call;
        // the fields list includes the email and id that ProfileInfoCallback reads.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken, new ProfileInfoCallback(this)
        );
        Bundle parameters = new Bundle();
        parameters.putString("fields","id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name,location");
        request.setParameters(parameters);
        request.executeAsync();

    }
}
