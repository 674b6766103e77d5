/*
 * A seek bar that wraps the caller's listener in the framework's own listener. On every progress
 * change it works out the thumb's x position from the progress fraction across the padded track
 * and passes it along; start and stop of tracking are forwarded unchanged. Passing null removes
 * the listener.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar whose listener also learns where the thumb is, so a value indicator can be placed
 * over it.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    public interface OnIndicatorSeekBarChangeListener {
        /**
         * indicatorOffset is the x of the thumb's centre in this view, in pixels.
         */
        void onProgressChanged(SeekBar seekBar, int progress, float indicatorOffset);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnIndicatorSeekBarChangeListener listener) {
        if (listener == null) {
            super.setOnSeekBarChangeListener(null);
            return;
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is dropped, so the listener also fires on calls to setProgress made
                // from code.
                listener.onProgressChanged(seekBar, progress, getIndicatorOffset());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    private float getIndicatorOffset() {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // The max-to-min guard avoids dividing by zero. Example: min 0, max 100, progress 25,
        // width 440, padding 20 on each side gives a track of 400, then 0.25 × 400 + 20 = 120.
        float fraction = getMax() > getMin() ? (getProgress() - getMin()) / (float) (getMax() - getMin()) : 0f;
        return getPaddingLeft() + fraction * track;
    }
}
