/*
 * Shows the current page bitmap unchanged while dragging and at rest, and ends each turn at once
 * through the stop callback without any motion.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Canvas;
import android.view.View;

public class NonePageAnim extends HorizonPageAnim{
    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        canvas.drawBitmap(currentBitmap.bitmap, 0, 0, null);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(currentBitmap.bitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        // A gesture that began right of centre counts as a page turn: with width 1080, a start x
        // of 600 exceeds 540, giving true. isRunning is not set here.
        onAnimationStopped.Stop(startX > (viewWidth / 2), isNext);
    }
}
