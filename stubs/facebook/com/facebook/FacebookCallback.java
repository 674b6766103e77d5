// Stand-in for the Facebook SDK (sign-in host service, not served offline here): receives the result of a
// login or share.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
