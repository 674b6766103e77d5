// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): receives the result of a login or share.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
