package com.ixderen.read.noveltells.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view once around its vertical axis through (centerX, centerY). The second half is drawn
 * turned back by 180 degrees so the view never shows mirrored; the listener hears each frame's
 * interpolated time, so it can swap the view's content at the halfway point.
 */
public class RotateAnimation extends Animation {

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private static final long DURATION = 800L;
    /** How far the view moves away from the camera at the halfway point. */
    private static final float DEPTH_Z = 310f;

    private final float centerX;
    private final float centerY;
    private final boolean rotateIncrease;
    private Camera camera;
    private InterpolatedTimeListener listener;

    /**
     * rotateIncrease true turns clockwise seen from above, false the other way.
     */
    public RotateAnimation(int centerX, int centerY, boolean rotateIncrease) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotateIncrease = rotateIncrease;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        float degree = (rotateIncrease ? 180f : -180f) * interpolatedTime;
        if (interpolatedTime > 0.5f) {
            degree -= rotateIncrease ? 180f : -180f;
        }
        float depth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * DEPTH_Z;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, depth);
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
