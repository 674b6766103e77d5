package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A bottom-tab radio button that can show a small red dot at the top right of its icon (unread
 * messages or tasks).
 */
public class AppRadioButton extends AppCompatRadioButton {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showSmallDot;
    private float dotRadius;

    public AppRadioButton(Context context) {
        super(context);
        init();
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dotPaint.setColor(Color.RED);
        dotRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setShowSmallDot(boolean showSmallDot) {
        if (this.showSmallDot != showSmallDot) {
            this.showSmallDot = showSmallDot;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showSmallDot) {
            return;
        }
        // The dot sits on the top right corner of the top drawable (the tab icon), or of the view
        // when there is none.
        float cx = getWidth() - getPaddingRight() - dotRadius;
        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            cx = (getWidth() + top.getBounds().width()) / 2f;
        }
        float cy = getPaddingTop() + dotRadius;
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
    }
}
