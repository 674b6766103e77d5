/*
 * Builds a centered, theme-dependent input dialog with a title, a text field and confirm and
 * cancel buttons. getContentLayoutRes picks the content layout from the app theme. setupViews
 * looks up the views by id, and initListeners sends both button clicks to onDialogClick.
 * initDialogData sizes the window relative to the screen width. The caller registers a ClickAction
 * to learn which button was pressed and reads the typed text through getEditTextInput, for example
 * inside onOkAction, which runs just before the dialog dismisses itself.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class CommonDialog extends BaseDialog {

    private TextView textViewTitle;
    private TextView textViewOk;
    private TextView textViewCancel;

    private EditText editTextInput;

    /**
     * Returns the field's text with leading and trailing whitespace removed, so "  abc " gives
     * "abc" and all-blank input gives an empty string. editTextInput is only assigned in
     * setupViews, so calling this earlier throws.
     */
    public String getEditTextInput() {
        return editTextInput.getText().toString().trim();
    }

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Callback for the two buttons; the matching method fires once per press, before the dialog
     * dismisses.
     */
    public interface ClickAction {
        void onOkAction();
        void onCancelAction();
    }
    private ClickAction clickAction;

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 75% of the screen width, truncated to int: a 1080 px wide screen gives 810 px.
        layoutParams.width = (int)(ScreenSizeUtils.getInstance(activityContext).getScreenWidth() * 0.75f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    protected int getContentLayoutRes() {
        // Themes 2 and 3 share the hey layout, theme 4 uses the readfun layout, and every other
        // value falls back to the default; all three layouts must contain the ids looked up in
        // setupViews.
        int theme = AppThemesUtils.getInstance().getAppTheme();
        if (theme == 2 || theme == 3) {
            return R.layout.dialog_modify_nickname_hey;
        } else if (theme == 4) {
            return R.layout.dialog_modify_nickname_readfun;
        } else {
            return R.layout.dialog_modify_nickname;
        }
    }


    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }


    /**
     * textViewTitle is assigned in setupViews, so this works only after the views are set up.
     */
    public void setTitleText(String title) {
        this.textViewTitle.setText(title);
    }


    @Override
    protected void setupViews(View view) {

        this.textViewTitle = view.findViewById(R.id.user_update_title);
        this.textViewOk = view.findViewById(R.id.confirm);
        this.textViewCancel = view.findViewById(R.id.cancel);

        this.editTextInput = view.findViewById(R.id.modify_nickname_edit);

        // Minimum content height is 23% of the screen height, for example 552 px on a 2400 px tall
        // screen.
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(activityContext).getScreenHeight() * 0.23f));

    }

    @Override
    protected void onDialogClick(View view) {
        int viewID = view.getId();
        // With no ClickAction registered, either button still dismisses the dialog; only the
        // callback is skipped.
        if (viewID == R.id.confirm) {
            if (clickAction != null) {
                clickAction.onOkAction();
            }
            dismiss();
        } else if (viewID == R.id.cancel) {
            if (clickAction != null) {
                clickAction.onCancelAction();
            }
            dismiss();
        }
    }

    @Override
    protected void initListeners() {
        // Relies on setupViews having filled textViewOk and textViewCancel; both route their
        // clicks through this dialog to onDialogClick.
        this.textViewOk.setOnClickListener(this);
        this.textViewCancel.setOnClickListener(this);
    }

}
