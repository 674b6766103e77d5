/*
 * Shows a centered, full-width retention dialog with three buttons: read book, gain coupons and
 * close. Read book and gain coupons first notify the listener, then dismiss. Because the dismiss
 * listener calls onDismiss, the listener gets onDismiss after every close path, including the
 * close button and any other dismissal. The listener is used without a null check, so it must not
 * be null.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorretra.R;

public class UserRetentionDialog extends Dialog {
    private Context mContext;
    private OnListener mListener;

    /**
     * onReadBook or onGainCoupons always runs before onDismiss, because dismiss is called after
     * them.
     */
    public interface OnListener{
        void onReadBook();
        void onGainCoupons();
        void onDismiss();
    }

    public UserRetentionDialog(Context context, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        mListener = listener;
    }

    TextView readBookText;
    TextView gainCouponsText;
    ImageView closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_retention);
        getWindow().setGravity(Gravity.CENTER);
        // The window width is set to the display's full width, while the height stays as the
        // layout defines it.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);

        readBookText = findViewById(R.id.rean_retention_dialog);
        gainCouponsText = findViewById(R.id.gain_retention_dialog);
        closeButton = findViewById(R.id.close_retention_dialog);
        readBookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onReadBook();
                dismiss();
            }
        });

        gainCouponsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onGainCoupons();
                dismiss();
            }
        });

        // The close button only dismisses, so the listener receives onDismiss without any choice
        // callback.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mListener.onDismiss();
            }
        });
    }
}
