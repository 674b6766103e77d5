// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): content for the Share dialog.
package com.facebook.share.model;

public abstract class ShareContent {
}
