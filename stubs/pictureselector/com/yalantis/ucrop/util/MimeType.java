// Replacement for uCrop's MimeType helper (comes with PictureSelector v2, not fitting).
package com.yalantis.ucrop.util;

public final class MimeType {

    private MimeType() {
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}
