// Stand-in for the Facebook SDK (sign-in host service, not served offline here): content for the Share
// dialog.
package com.facebook.share.model;

public abstract class ShareContent {
}
