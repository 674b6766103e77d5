/*
 * Shows a full-screen, non-cancelable dialog with a single retry button whose tap is handed to a
 * listener. onCreate sizes the window to the display, binds the button and only then applies the
 * alternate theme, which needs the bound button.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.dorretra.R;

public class NoNetDialog extends Dialog {
    private Context mContext;
    private OnListener mListener;
    private boolean mAutoDismiss = false;

    private TextView to_real;

    public NoNetDialog(Context activity, OnListener listener) {
        super(activity, R.style.setting_dialog);
        this.mContext = activity;
        this.mListener = listener;
    }

    /**
     * Restyles the retry button only when the app theme is 1; otherwise the layout's own look is
     * kept. It reads to_real, so it may only run after onCreate has bound it.
     */
    private void setAppTheme() {
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            // 修改界面
            to_real.setBackgroundResource(R.drawable.bg_7656ff_22);
            to_real.setTextColor(getContext().getColor(R.color.color_FA7199));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_net);
        // The back key cannot cancel this dialog.
        setCancelable(false);
        // 铺满整个屏幕
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        getWindow().setAttributes(p);
        to_real = (TextView) findViewById(R.id.to_retry);

        to_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; closing it after a retry is left to the
                // listener.
                mListener.onConfirm();
            }
        });
        setAppTheme();

    }


    public interface OnListener {
        void onConfirm();
    }
}
