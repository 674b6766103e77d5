/*
 * Shows a subclass's layout as a dialog anchored to the bottom of the screen, full width and with
 * a transparent background, with the system bars hidden. onCreateView applies the cancel settings
 * and inflates the layout into rootView. onActivityCreated then passes rootView to initViews,
 * configures the window and registers a show listener. The window starts out not focusable; the
 * listener applies the immersive flags to the decor view and only then clears that flag.
 * Subclasses change this behaviour by overriding the layout, cancel and window hooks.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View rootView;

    private void fullScreenImmersive(View view) {
        // Lays content out behind the status and navigation bars and hides both bars; sticky
        // immersive lets a swipe show the bars only for a moment.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
    }

    /**
     * 获取布局文件
     *
     * @return 布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化views
     *
     * @param rootView           根布局
     * @param savedInstanceState 状态
     */
    protected abstract void initViews(android.view.View rootView, Bundle savedInstanceState);

    /**
     * 初始化views
     *
     * @param savedInstanceState 状态
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView stays null when onCreateView received a null inflater; then initViews, window
        // setup and the show listener are all skipped.
        if (rootView != null) {
            initViews(rootView, savedInstanceState);

            configureWindow(getDialog().getWindow());
            // The listener runs each time the dialog is shown, so the immersive flags are applied
            // again after every show.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Any exception from the window calls is caught and ignored, so the dialog
                    // stays on screen without immersive mode.
                    try {
                        if (getDialog() != null) {
                            final Window window = getDialog().getWindow();
                            fullScreenImmersive(window.getDecorView());
                            // The not-focusable flag is cleared only after the immersive flags are
                            // set, so from this point the dialog can receive input.
                            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                    } catch (Exception ignore) {

                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        // Cancel behaviour is applied before inflation; configureDialog does nothing when
        // getDialog returns null.
        configureDialog(getDialog());
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public void showDialog(@NonNull final FragmentManager fragmentManager, @Nullable final String tag) {
        show(fragmentManager, tag);
    }

    /**
     * 调整窗口布局。定制样式修改，可以重写此方法
     *
     * @param layoutParams 窗口参数
     * @return 窗口
     */
    protected WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams layoutParams) {
        // With null input the method returns default parameters, without the bottom and full-width
        // settings below.
        if (layoutParams == null) {
            return new WindowManager.LayoutParams();
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        return layoutParams;
    }

    /**
     * Tapping outside does not dismiss the dialog, while isDialogCancelable still allows back-key
     * cancel.
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 配置Dialog
     *
     * @param dialog 窗口Dialog
     */
    protected void configureDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            dialog.setCancelable(isDialogCancelable());
        }
    }

    protected boolean isDialogCancelable() {
        return true;
    }

    /**
     * 配置窗口
     *
     * @param window 窗口
     */
    protected void configureWindow(Window window) {
        if (window != null) {
            // Without a context the fragment is detached, so the window is left as it is.
            if (getContext() == null) return;
            // A transparent background and zero padding let the layout reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(adjustLayoutParams(window.getAttributes()));
            // Passing the flag as its own mask changes only this bit and leaves the other window
            // flags as they were.
            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setFlags(flags, flags);
        }
    }

}
