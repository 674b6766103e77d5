// Stand-in for the Facebook SDK (sign-in host service, not served offline here): a login authorization
// error. The stand-in never raises one, since no login is ever attempted.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
