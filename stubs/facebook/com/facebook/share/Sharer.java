// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): shares content; Result is what a completed share
// reports, which never happens offline.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
