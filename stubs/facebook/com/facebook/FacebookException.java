// Stand-in for the Facebook SDK (sign-in host service, not served offline here): an error reported by it.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
