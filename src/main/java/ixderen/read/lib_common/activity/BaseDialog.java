/*
 * Base dialog that builds its content in the constructor and adds throttled clicks and guarded
 * show and hide. The constructor runs initLayout, which inflates getContentLayoutRes, passes the
 * root to setupViews and sets it as the content. It then runs initViews, initDialogData and
 * initListeners. Because these hooks run inside the superclass constructor, they run before any
 * subclass field initializer or constructor body.
 */
package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {


    /**
     * showDialog and hideDialog cast this to Activity, so the dialog must be created with an
     * Activity context.
     */
    protected Context activityContext;

    public BaseDialog(@NonNull Context context) {
        // A theme id of 0 lets Dialog use its default dialog theme from the context.
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        activityContext = context;
        initLayout();
        initViews();
        initDialogData();
        initListeners();
    }


    private void fullScreenImmersive(View view) {
        // Hides the status and navigation bars in sticky immersive mode and lays the content out
        // beneath them.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    public void showDialog(boolean fullscreen) {
        if (fullscreen) {
            // FLAG_NOT_FOCUSABLE is set before show and cleared only after the immersive flags are
            // applied. While the window is not focusable, showing it does not bring the system
            // bars back; clearing the flag afterwards lets it take input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (!isShowing() && !((Activity) activityContext).isFinishing()) {
            show();
        }
        if (fullscreen) {
            fullScreenImmersive(getWindow().getDecorView());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void hideDialog() {
        // Skips dismiss while the activity is finishing, and when the dialog is not showing.
        if (isShowing() && !((Activity) activityContext).isFinishing()) {
            dismiss();
        }
    }



    private long lastClickTime = 0;

    protected int getClickTimeDis() {
        return 200;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // onDialogClick runs only if more than getClickTimeDis milliseconds (200 by default) have
        // passed since the last accepted click.
        if (curTime - lastClickTime > getClickTimeDis()) {
            lastClickTime = curTime;
            onDialogClick(v);
        }
    }

    protected abstract void onDialogClick(View v);


    protected abstract int getContentLayoutRes();

    protected abstract void setupViews(View contentView);

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initDialogData();

    /**
     * Runs first in the constructor, so setupViews cannot rely on anything that initViews or
     * initDialogData set up.
     */
    protected void initLayout() {
        View rootView = View.inflate(activityContext, getContentLayoutRes(), null);
        setupViews(rootView);
        setContentView(rootView);
    }
}
