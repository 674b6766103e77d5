// Replacement for PictureSelector v2 (not fitting): told when an image starts and ends loading.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
