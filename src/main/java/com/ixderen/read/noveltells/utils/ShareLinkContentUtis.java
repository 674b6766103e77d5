package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a book link or a picture to Facebook through the Share dialog.
 */
public class ShareLinkContentUtis {

    private static volatile ShareLinkContentUtis instance;

    /** Receives the dialog's result when the host activity hands its onActivityResult on. */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private ShareLinkContentUtis() {
    }

    public static ShareLinkContentUtis getInstance() {
        if (instance == null) {
            synchronized (ShareLinkContentUtis.class) {
                if (instance == null) {
                    instance = new ShareLinkContentUtis();
                }
            }
        }
        return instance;
    }

    public void shareUrl(Activity activity, String url, FacebookCallback<Sharer.Result> callback) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        share(activity, content, callback);
    }

    public void sharePhoto(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        share(activity, content, callback);
    }

    /**
     * Content the dialog cannot show on this device (e.g. a photo without the Facebook app) is
     * reported to callback as an error.
     */
    private void share(Activity activity, ShareContent content, FacebookCallback<Sharer.Result> callback) {
        if (!ShareDialog.canShow(content.getClass())) {
            callback.onError(new FacebookException("Facebook sharing is not available on this device"));
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        shareDialog.show(content);
    }
}
