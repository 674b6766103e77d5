// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): the logged-in user's profile. None is loaded
// offline, so the current profile stays null until one is set.
package com.facebook;

public final class Profile {

    private static Profile currentProfile;

    private Profile() {
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
