/*
 * A confirm/cancel dialog whose message, title visibility and confirm-button label are chosen by a
 * type code given to the constructor. The layout is picked in onCreate from the app theme, which
 * is read there and reused by the night-mode styling and by setSwitchContent. Confirm and cancel
 * clicks each call the listener first and then dismiss. Night-mode styling is applied only when
 * the current activity is ReadActivity. setContent and setSwitchContent rewrite the message
 * afterwards, so they only take effect once onCreate has bound the views.
 */
package com.ixderen.read.noveltells.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.dorretra.R;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class BaseAlertDialog extends Dialog {
    private Context mContext;
    private OnListener mListener;
    /**
     * Stays 0 until onCreate reads it; values 0 to 4 pick the layout here and text colors in
     * setSwitchContent.
     */
    private int appTheme;//应用主题：0蓝色，1是粉色
    private LinearLayout layoutRoot;
    TextView titleView, contentView, cancelView, confirmView;
    String dialogTitle, dialogContent;
    /**
     * Types 1 to 7 have their own label; any other value shows the title with an "OK" button.
     */
    int dialogType;//1 移除弹窗
    /**
     * Set only when the current activity is ReadActivity; otherwise it stays false.
     */
    private boolean isNightMode;

    public BaseAlertDialog(Context context, int dialogType, String title, String content, OnListener onListener) {
        super(context, R.style.BaseDialogStyle);
        this.mContext = context;
        this.mListener = onListener;
        this.dialogTitle = title;
        this.dialogContent = content;
        this.dialogType = dialogType;
    }

    /**
     * Must run after the views are bound in onCreate. Theme 2 changes only in day mode, to a drawn
     * background with black text. Themes 3 and 4 keep the layout's own look. Themes 0 and 1 change
     * only at night, to a dark background with translucent white text.
     */
    private void operNightMode() {

        if (appTheme == 2) {
            if (!isNightMode) {//白天
                layoutRoot.setBackgroundResource(R.drawable.linearlayout_bag);
                titleView.setTextColor(Color.BLACK);
                contentView.setTextColor(Color.BLACK);
            }
        } else if(appTheme == 3 || appTheme == 4){
            return;
        } else if (appTheme == 1) {
            if (isNightMode) {//黑夜
                layoutRoot.setBackgroundResource(R.drawable.bg_000000_4);
                int color = mContext.getColor(R.color.color_90_ffffff);
                titleView.setTextColor(color);
                contentView.setTextColor(color);
            }
        } else if (appTheme == 0) {
            if (isNightMode) {//黑夜
                layoutRoot.setBackgroundResource(R.drawable.bg_000000_4);
                int color = mContext.getColor(R.color.color_90_ffffff);
                titleView.setTextColor(color);
                contentView.setTextColor(color);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView because the layout choice depends on it.
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        // Themes 2 and 3 share one layout and theme 4 has its own; 0, 1 and any other value use
        // the default layout.
        if (appTheme == 2 || appTheme == 3) {
            setContentView(R.layout.alertdialog_item_heynovel);
        } else if(appTheme == 4){
            setContentView(R.layout.alertdialog_item_readfun);
        }else {
            setContentView(R.layout.alertdialog_item);
        }


        this.getWindow().setGravity(Gravity.CENTER);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = this.getWindow().getAttributes();

        // Stretches the window to the full display width; the centered gravity keeps it vertically
        // centered.
        p.width = d.getWidth();

        this.getWindow().setAttributes(p);

        // The casts require every one of the three layouts to define these ids with these view
        // types.
        layoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        titleView = (TextView) findViewById(R.id.dialog_title);//标题
        contentView = (TextView) findViewById(R.id.dialog_content);
        cancelView = (TextView) findViewById(R.id.cancel_text);//取消
        confirmView = (TextView) findViewById(R.id.confirm_text);


        // Type 4 also hides the cancel button, so the dialog offers a single choice.
        if (dialogType == 1) {
            titleView.setVisibility(View.GONE);
            confirmView.setText("Remove");
        } else if (dialogType == 2) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Delete");
        } else if (dialogType == 3) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Unfollow");
        } else if (dialogType == 4) {
            titleView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
            confirmView.setText("OK");
        } else if (dialogType == 5) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Switch Account");
        } else if (dialogType == 6) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Get Support");
        } else if (dialogType == 7) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Continue");
        } else {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("OK");
        }

        // The title text is set even for type 1, where the title view is hidden.
        titleView.setText(dialogTitle);
        contentView.setText(dialogContent);

        // The listener is called without a null check, so the constructor needs a non-null
        // listener.
        confirmView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mListener.onConfirm();
                dismiss();
            }
        });

        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mListener.onCacel();
                dismiss();
            }
        });

        // Dialogs outside the reader keep the layout's default colors.
        Activity activity = AppManager.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof ReadActivity) {
                isNightMode = ReadSettingManager.getInstance().isNightMode();
                operNightMode();
            }
        }

    }


    public void setContent(String content) {
        // contentView is null before onCreate, so an earlier call is ignored and the constructor's
        // content is shown.
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * Builds a spanned message naming the three accounts, with the asset-loss warning in a fixed
     * red. Themes 2, 3 and 4 use translucent white for the rest and themes 0 and 1 use black;
     * other values keep the initial white. It depends on appTheme and contentView from onCreate.
     */
    public void setSwitchContent(String oldAccount, String currAccount, String newAccount) {

        int color = getContext().getColor(R.color.color_90_ffffff);

        if (appTheme == 4 || appTheme == 2 || appTheme == 3) {
            color = getContext().getColor(R.color.color_90_ffffff);
        } else if (appTheme == 0 || appTheme == 1) {
            color = getContext().getColor(R.color.color_000000);
        }

        SpanUtils.with(contentView)
                .append("The ").setForegroundColor(color)
                .append(oldAccount).setForegroundColor(color)
                .append(" account has been bound to another account ").setForegroundColor(color)
                .append(newAccount).setForegroundColor(color)
                .append(". The current account ").setForegroundColor(color)
                .append(currAccount).setForegroundColor(color)
                .append(" will not be able to log in and ").setForegroundColor(color)
                .append(" all assets will be lost ").setForegroundColor(Color.parseColor("#D95657"))
                .append(" after switch account. Are you sure you want to switch? ").setForegroundColor(color)
                .create();
    }

    /**
     * Both callbacks run before the dialog dismisses itself; onCacel answers the cancel button.
     */
    public interface OnListener {

        void onConfirm();

        void onCacel();

    }

}
