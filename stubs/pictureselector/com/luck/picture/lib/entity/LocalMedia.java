// Replacement for PictureSelector v2 (not fitting): one picked item. path is the Uri the picker
// returned, realPath a file copy of it in the app's cache, compressPath the compressed copy (or
// null when not compressed).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String realPath;
    private final String compressPath;
    private final String mimeType;

    public LocalMedia(String path, String realPath, String compressPath, String mimeType) {
        this.path = path;
        this.realPath = realPath;
        this.compressPath = compressPath;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }
}
