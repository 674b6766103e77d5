// Replacement for PictureSelector v2 (not fitting): the kinds of media a pick may choose.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
