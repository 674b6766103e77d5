package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;

public final class ImageUtil {

    private ImageUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The file's bytes as Base64 (no line breaks), or null when it cannot be read. Callers add the
     * "data:image/jpeg;base64," prefix.
     */
    public static String imageToBase64(File file) {
        byte[] data = FileManager.readFile(file.getAbsolutePath());
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
