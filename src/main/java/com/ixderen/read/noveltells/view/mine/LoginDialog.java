/*
 * Centered, wrap-content login dialog whose layout is picked from the app theme each time content
 * is requested. Clicks on the facebook_login or google_login buttons are forwarded to an optional
 * ClickAction callback and then dismiss the dialog, while close_dia only dismisses. The callback
 * is read at click time, so setClickAction may be called at any point before a click.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 描述:登录弹窗
 */
public class LoginDialog extends BaseDialog {

    /**
     * Optional; when null the login buttons still dismiss the dialog without notifying anyone.
     */
    private ClickAction clickAction;
    private int appTheme;

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDialogData() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Wrap-content on both axes lets the chosen layout set the dialog size instead of the
        // window default.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setupViews(View v) {
    }

    @Override
    protected int getContentLayoutRes() {
        // Themes 2, 3 and 4 each have their own layout; any other value, including 0 or 1, falls
        // back to dialog_user_login.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return R.layout.dialog_user_login_heynovel;
        } else if (appTheme == 3) {
            return R.layout.dialog_user_login_bounovel;
        } else if (appTheme == 4) {
            return R.layout.dialog_user_login_readfun;
        } else {
            return R.layout.dialog_user_login;
        }
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    protected void onDialogClick(View v) {
        int i = v.getId();
        if (i == R.id.facebook_login) {
            if (clickAction != null) {
                clickAction.onFBLoginAction();
            }
            // Dismissal happens whether or not a callback is set.
            dismiss();
        } else if (i == R.id.google_login) {
            if (clickAction != null) {
                clickAction.onGoogleLoginAction();
            }
            dismiss();
        } else if (i == R.id.close_dia) {
            dismiss();
        }

    }

    @Override
    protected void initListeners() {
        // All three ids must exist in every theme's layout, since a missing one makes findViewById
        // return null here.
        findViewById(R.id.facebook_login).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(this);
        findViewById(R.id.close_dia).setOnClickListener(this);
    }

    /**
     * Receives the user's login choice; one method is called per click, just before the dialog
     * closes.
     */
    public interface ClickAction {
        void onFBLoginAction();

        void onGoogleLoginAction();
    }

}
