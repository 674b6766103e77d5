// Replacement for PictureSelector v2 (not fitting): a view for long images, here a plain ImageView
// that scales the bitmap to its minimum scale type (centre-crop fills the view) around the state's
// centre point, kept inside the image. It has no zoom gestures, so the zoom setters change nothing.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private Bitmap bitmap;
    private ImageViewState state;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
    }

    public void setZoomEnabled(boolean zoomEnabled) {
    }

    public void setDoubleTapZoomDuration(int durationMs) {
    }

    public void setDoubleTapZoomDpi(int dpi) {
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        applyMatrix();
    }

    public void setImage(ImageSource source, ImageViewState state) {
        this.bitmap = source.bitmap;
        this.state = state;
        setScaleType(ScaleType.MATRIX);
        setImageBitmap(bitmap);
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private void applyMatrix() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float sx = (float) w / bitmap.getWidth();
        float sy = (float) h / bitmap.getHeight();
        float minScale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        float scale = state != null && state.scale > minScale ? state.scale : minScale;
        float cx = state != null && state.center != null ? state.center.x : bitmap.getWidth() / 2f;
        float cy = state != null && state.center != null ? state.center.y : bitmap.getHeight() / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(offset(w, bitmap.getWidth() * scale, cx * scale),
                offset(h, bitmap.getHeight() * scale, cy * scale));
        setImageMatrix(matrix);
    }

    /** Puts the centre point in the middle of the view without showing space beside the image. */
    private static float offset(int view, float image, float centre) {
        if (image <= view) {
            return (view - image) / 2;
        }
        return Math.max(view - image, Math.min(0, view / 2f - centre));
    }
}
