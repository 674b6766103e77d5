/*
 * Shows a centered notice dialog saying a purchase's coins will arrive later, closed by tapping
 * its OK text. getContentLayoutRes stores the theme number in a field as it returns the layout.
 * initDialogData then sizes the window and picks the background, title color and tip colors from
 * that theme and the reader's night-mode flag. setupViews must have found the title, tip and OK
 * views before initListeners and initDialogData run, because both use those fields without null
 * checks. The tip is built from three colored spans so that only the number of minutes stands out.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class PayDelayDialog extends BaseDialog {

    private TextView textViewOk;
    private TextView textViewTips;
    private TextView textViewTitle;

    /**
     * Theme number captured in getContentLayoutRes and read only by initDialogData, so that order
     * must hold; if it is never set, the int default of 0 selects the first case.
     */
    private int appTheme;
    /**
     * Re-read from the reader settings on each initDialogData call; within each theme case it
     * picks between a dark and a light background.
     */
    private boolean isNightMode;
    public PayDelayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutRes() {
        // Storing the theme is a side effect; the returned layout is the same for every theme.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        return R.layout.dialog_paydelay_heynovel;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViews(View view) {
        textViewOk = view.findViewById(R.id.textview_ok);
        textViewTips = view.findViewById(R.id.textview_tips1);
        textViewTitle = view.findViewById(R.id.textview_title);
    }

    @Override
    protected void onDialogClick(View v) {
        int id = v.getId();
        // OK is the only view given a listener in initListeners, so this branch is how a tap
        // closes the dialog.
        if (id == R.id.textview_ok){
            dismiss();
        }
    }

    @Override
    protected void initListeners() {
        textViewOk.setOnClickListener(this);
    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 85% of the screen width, truncated to an int; for example, 1080 * 0.85f
        // gives 918.
        layoutParams.width = (int) ((float) ScreenSizeUtils.getInstance(activityContext).getScreenWidth() * 0.85f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        // The edited params take effect on the window only once they are passed back through
        // setAttributes.
        window.setAttributes(layoutParams);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Themes other than 0, 1 and 2 keep the default dialog styling
        switch (appTheme){
            // Themes 0 and 1 get identical styling; theme 2 differs only in its night-mode
            // background drawable.
            case 0:
                if (isNightMode){
                    window.setBackgroundDrawableResource(R.drawable.bg_000000_10);
                    textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                    // SpanUtils applies each setForegroundColor to the text appended just before
                    // it, so the lead sentence, the "5 " and the closing clause are colored
                    // separately; create() writes the combined text into textViewTips.
                    SpanUtils.with(textViewTips)
                            .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                            .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                            .append("5 ")
                            .setForegroundColor(Color.parseColor("#D95657"))
                            .append("minutes, you can contact us via feedback.")
                            .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                            .create();
                }else {
                    window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                    // In light mode one resolved color is shared by the title and the plain parts
                    // of the tip, so only the minutes keep the fixed highlight color.
                    int colorBlack = getContext().getColor(R.color.color_000000);
                    textViewTitle.setTextColor(colorBlack);
                    SpanUtils.with(textViewTips)
                            .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                            .setForegroundColor(colorBlack)
                            .append("5 ")
                            .setForegroundColor(Color.parseColor("#D95657"))
                            .append("minutes, you can contact us via feedback.")
                            .setForegroundColor(colorBlack)
                            .create();
                }
                break;
            case 1:
                if (isNightMode){
                    window.setBackgroundDrawableResource(R.drawable.bg_000000_10);
                    textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                    SpanUtils.with(textViewTips)
                            .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                            .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                            .append("5 ")
                            .setForegroundColor(Color.parseColor("#D95657"))
                            .append("minutes, you can contact us via feedback.")
                            .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                            .create();
                }else {
                    window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                    int colorBlack = getContext().getColor(R.color.color_000000);
                    textViewTitle.setTextColor(colorBlack);
                    SpanUtils.with(textViewTips)
                            .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                            .setForegroundColor(colorBlack)
                            .append("5 ")
                            .setForegroundColor(Color.parseColor("#D95657"))
                            .append("minutes, you can contact us via feedback.")
                            .setForegroundColor(colorBlack)
                            .create();
                }
                break;
            case 2:
                if (isNightMode){
                    // This night-mode background is the only styling that differs from cases 0 and
                    // 1.
                    window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
                    textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));
                    SpanUtils.with(textViewTips)
                            .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                            .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                            .append("5 ")
                            .setForegroundColor(Color.parseColor("#D95657"))
                            .append("minutes, you can contact us via feedback.")
                            .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                            .create();
                }else {
                    window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                    int colorBlack = getContext().getColor(R.color.color_000000);
                    textViewTitle.setTextColor(colorBlack);
                    SpanUtils.with(textViewTips)
                            .append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                            .setForegroundColor(colorBlack)
                            .append("5 ")
                            .setForegroundColor(Color.parseColor("#D95657"))
                            .append("minutes, you can contact us via feedback.")
                            .setForegroundColor(colorBlack)
                            .create();
                }
                break;
        }
    }
}
