// Stand-in for the Facebook SDK (sign-in host service, not served offline here): names of app event
// parameters.
package com.facebook.appevents;

public final class AppEventsConstants {

    public static final String EVENT_PARAM_CONTENT = "fb_content";

    private AppEventsConstants() {
    }
}
