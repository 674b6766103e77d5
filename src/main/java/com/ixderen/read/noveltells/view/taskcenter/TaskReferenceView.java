/*
 * Shows a countdown to the task list's next refresh and reloads the task center when it reaches
 * zero. bindData sets the seconds and posts the tick Runnable, which reposts itself every 1000 ms
 * on this view's handler. Each tick decrements remainSeconds and redraws the text. At zero, the
 * tick asks the presenter for the task center once and stops. The single TextView is built in
 * initViews, in a color chosen from the appTheme that resolveLayoutRes stored, so resolveLayoutRes
 * must run before initViews.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;

import java.util.Locale;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * Counts down to the next refresh of the task list ("Tasks refresh in 05:12:09"). When the count
 * reaches zero the task center is requested again through the presenter.
 */
public class TaskReferenceView extends BaseViewGroup {

    private TextView textView;
    private TaskCenterPresenter presenter;
    /**
     * The seconds left. It is only changed by bindData and by the tick.
     */
    private long remainSeconds;
    private int appTheme;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the check, so a countdown bound at 1 second reaches 0 on
            // its first tick.
            remainSeconds--;
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                showRemain();
                if (presenter != null) {
                    // This fires once per countdown, because the tick returns without reposting.
                    presenter.requestTaskCenter(false, "");
                }
                return;
            }
            showRemain();
            postDelayed(this, 1000);
        }
    };

    public TaskReferenceView(@NonNull Context context) {
        this(context, null);
    }

    public TaskReferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskReferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * refreshTime is the number of seconds until the tasks refresh; 0 or less hides the view.
     */
    public void bindData(long refreshTime) {
        // Cancelling the pending tick first means a repeated bindData never runs two countdowns at
        // double speed.
        removeCallbacks(tick);
        remainSeconds = refreshTime;
        if (remainSeconds <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        showRemain();
        postDelayed(tick, 1000);
    }

    private void showRemain() {
        // For example, 18729 seconds gives 5 hours, 729 % 60... that is, 12 minutes and 9 seconds,
        // shown as "05:12:09". Hours are not capped, so 90000 seconds shows "25:00:00".
        long h = remainSeconds / 3600;
        long m = remainSeconds % 3600 / 60;
        long s = remainSeconds % 60;
        textView.setText(String.format(Locale.US, "Tasks refresh in %02d:%02d:%02d", h, m, s));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the countdown. It does not resume on reattach until bindData is called
        // again.
        removeCallbacks(tick);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // No layout: the single text view is built in initViews.
        this.appTheme = appTheme;
        return 0;
    }

    @Override
    protected void bindViews(@NonNull View rootView) {
    }

    @Override
    protected void initViews() {
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        // Themes 2 to 4 have dark pages.
        textView.setTextColor(appTheme >= 2 && appTheme <= 4 ? Color.WHITE : Color.GRAY);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onViewClick3(View view) {
    }
}
