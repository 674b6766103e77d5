/*
 * Shows a centered feedback tip dialog whose single OK button closes it. getContentLayoutRes reads
 * the app theme into the appTheme field and picks the layout from it. initDialogData reads that
 * same field to choose a dark or light rounded window background, so the themed background appears
 * only if getContentLayoutRes has already run; otherwise the field is still 0 and the light
 * background is used. setupViews finds the OK view, and initListeners routes its click to
 * onDialogClick, which just dismisses.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FeedBackTipsDialog extends BaseDialog {

    private TextView textViewOk;

    /**
     * Theme shared between getContentLayoutRes, which writes it, and initDialogData, which reads
     * it.
     */
    private int appTheme;

    @Override
    protected void initViews() {

    }

    public FeedBackTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialogData() {

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 85% of the screen width, truncated: 1080 px gives 918 px.
        layoutParams.width = (int)(ScreenSizeUtils.getInstance(activityContext).getScreenWidth() * 0.85f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Any theme outside 0 to 4 leaves the window background untouched.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            // 暗色
            window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
        } else if (appTheme == 1 || appTheme == 0) {
            // 亮色
            window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
        }

    }

    @Override
    protected int getContentLayoutRes() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 3, theme 4 and any unknown value fall through to the heynovel layout, the same as
        // theme 2.
        if (appTheme == 2) {
            return R.layout.dialog_feedbacktips_heynovel;
        } else if (appTheme == 1) {
            return R.layout.dialog_feedbacktips_f;
        } else if (appTheme == 0) {
            return R.layout.dialog_feedbacktips_n;
        } else {
            return R.layout.dialog_feedbacktips_heynovel;
        }
    }


    @Override
    protected void setupViews(View view) {
        textViewOk = view.findViewById(R.id.textview_ok);
    }

    @Override
    protected void onDialogClick(View view) {
        if (view.getId() == R.id.textview_ok) {
            dismiss();
        }
    }

    @Override
    protected void initListeners() {
        textViewOk.setOnClickListener(this);
    }

}
