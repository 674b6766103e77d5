/*
 * Shows a full-width, non-cancelable dialog after a check-in, with a reward message and three
 * buttons. getContentLayoutRes reads the current app theme once and picks a layout from it.
 * setupViews finds the reward text and wires the buttons to this dialog. setTextViewRewardData
 * later fills in the message, with colors chosen by the stored theme, so it belongs after the
 * content view is built. Each button click goes to an optional ClickAction callback and then hides
 * the dialog.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FirstSignInDialog extends BaseDialog {

    /**
     * Set in getContentLayoutRes and read by setTextViewRewardData; it stays 0 until the layout is
     * resolved.
     */
    private int appTheme;

    /**
     * Holds one callback per button: cancel, reader and open-ad. The dialog hides after each of
     * them.
     */
    public interface ClickAction {

        void onSkipToReaderAction();

        void onOpenAdAction();

        void onClosedAction();
    }

    private TextView textViewReward;

    private ClickAction clickAction;

    public FirstSignInDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }


    @Override
    protected void initViews() {

        // Neither the back key nor a touch outside closes the dialog, so the three buttons are the
        // only ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initDialogData() {
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Widens the window to the default display's width in pixels, while the height stays as
        // the window attributes had it.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    protected int getContentLayoutRes() {

        // Read from the shared theme singleton and kept in the field, so setTextViewRewardData
        // uses the same theme as the chosen layout.
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        if (appTheme == 2) {
            return R.layout.dialog_first_signin_heynovel;
        } else if (appTheme == 3) {
            return R.layout.dialog_first_signin_bounovel;
        } else if (appTheme == 4) {
            return R.layout.dialog_first_signin_readfun;
        } else if (appTheme == 0) {
            return R.layout.dialog_first_signin_noveltells;
        } else if (appTheme == 1) {
            return R.layout.dialog_first_signin_fornovel;
        }

        // Any theme value other than 0 to 4 falls back to the theme 2 layout.
        return R.layout.dialog_first_signin_heynovel;
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public void setTextViewRewardData(String text) {
        // themes 1 (fornovel) and 0 (noveltells) use dark text
        if ((appTheme == 1) || (appTheme == 0)) {

            // Builds two lines: "Checked in successfully! " and then " You got <text> Coupons.".
            // Only the reward text is set at 25sp in a highlight color, and the rest is at 14sp.
            // For text "50" the second line reads " You got 50 Coupons.".
            SpanUtils.with(textViewReward)
                    .append("Checked in successfully! ")
                    .setForegroundColor(Color.BLACK)
                    .setFontSize(14, true)
                    .appendLine()
                    .append(" You got ")
                    .setForegroundColor(Color.BLACK)
                    .setFontSize(14, true)
                    .append(text)
                    .setForegroundColor(activityContext.getResources().getColor(R.color.color_FFA008))
                    .setFontSize(25, true)
                    .append(" Coupons.")
                    .setForegroundColor(Color.BLACK)
                    .setFontSize(14, true)
                    .create();
        } else {
            // Uses the same spans in white with a different highlight color, for every theme
            // except 0 and 1.
            SpanUtils.with(textViewReward)
                    .append("Checked in successfully! ")
                    .setForegroundColor(Color.WHITE)
                    .setFontSize(14, true)
                    .appendLine()
                    .append(" You got ")
                    .setForegroundColor(Color.WHITE)
                    .setFontSize(14, true)
                    .append(text)
                    .setForegroundColor(activityContext.getResources().getColor(R.color.color_FFF768))
                    .setFontSize(25, true)
                    .append(" Coupons.")
                    .setForegroundColor(Color.WHITE)
                    .setFontSize(14, true)
                    .create();
        }
    }

    @Override
    protected void setupViews(View view) {

        // Must be assigned before setTextViewRewardData is called, since that method writes spans
        // into this view.
        textViewReward = view.findViewById(R.id.textview_reward);

        TextView textView = view.findViewById(R.id.textview_openad);
        // The dialog itself is the listener for each button, so all three clicks reach
        // onDialogClick.
        textView.setOnClickListener(this);

        TextView textViewReader = view.findViewById(R.id.textview_reader);
        textViewReader.setOnClickListener(this);

        TextView textViewCancel = view.findViewById(R.id.textview_cancel);
        textViewCancel.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onDialogClick(View view) {
        int id = view.getId();
        if (id == R.id.textview_cancel) {
            // A missing callback is allowed, and the dialog still hides.
            if (clickAction != null){
                clickAction.onClosedAction();
            }

            this.hideDialog();
        } else if (id == R.id.textview_reader) {
            if (clickAction != null){
                clickAction.onSkipToReaderAction();
            }
            this.hideDialog();
        } else if (id == R.id.textview_openad) {

            if (clickAction != null){
                clickAction.onOpenAdAction();
            }

            this.hideDialog();
        }
    }
}
