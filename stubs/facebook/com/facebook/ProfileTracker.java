// Stand-in for the Facebook SDK (sign-in host service, not served offline here): is told when the current
// profile changes. No profile is ever loaded offline, so a tracker is never told anything and
// starting or stopping one changes nothing.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
