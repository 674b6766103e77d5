// Stand-in for the Facebook SDK (sign-in host service, not served offline here): shares content; Result is
// what a completed share reports, which never happens offline.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
