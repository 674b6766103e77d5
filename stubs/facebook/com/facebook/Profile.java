// Stand-in for the Facebook SDK (sign-in host service, not served offline here): the logged-in user's
// profile. None is loaded offline, so the current profile stays null until one is set.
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
