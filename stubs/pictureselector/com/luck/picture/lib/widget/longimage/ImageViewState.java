// Replacement for PictureSelector v2 (not fitting): where SubsamplingScaleImageView starts: the
// scale (0 = the minimum scale) and the source point shown at the centre of the view.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {

    final float scale;
    final PointF center;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
    }
}
