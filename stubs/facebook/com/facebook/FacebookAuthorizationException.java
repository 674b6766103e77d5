// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): a login authorization error. The stand-in never
// raises one, since no login is ever attempted.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
