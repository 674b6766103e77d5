/*
 * Shows a centred confirmation dialog as wide as the display, with a title, a message and confirm
 * and cancel buttons. The constructor only stores the texts, the type and the listener, and
 * onCreate builds the view from them. The type picks the confirm label and whether the title
 * shows. Confirm calls the listener and then closes the dialog; cancel just closes it.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorretra.R;

public class BaseAlertDialog extends Dialog {
    private Context mContext;
    private OnListener mListener;

    TextView confirmView, cancelView;

    TextView titleView, contentView;

    String title, content;

    /**
     * Picks the variant. 1 hides the title and labels confirm Remove. 3 shows the title and labels
     * it Unfollow. Every other value, 0 included, shows the title with OK.
     */
    int type;

    public BaseAlertDialog(Context activity, int type, String title, String content, OnListener listener) {
        super(activity, R.style.BaseDialogStyle);
        this.mContext = activity;
        this.mListener = listener;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertdialog_item);
        // 居中显示，宽度为屏宽
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width is forced; the height stays at whatever the window attributes already
        // hold.
        p.width = d.getWidth();
        getWindow().setAttributes(p);

        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        cancelView = (TextView) findViewById(R.id.cancel_text);
        confirmView = (TextView) findViewById(R.id.confirm_text);

        if (this.type == 1) {
            titleView.setVisibility(View.GONE);
            confirmView.setText("Remove");
        } else if (this.type == 3) {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("Unfollow");
        } else {
            titleView.setVisibility(View.VISIBLE);
            confirmView.setText("OK");
        }

        // The title text is set even when type 1 has hidden its view.
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing. A null
                // listener makes this tap throw.
                mListener.onConfirm();
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public interface OnListener {
        void onConfirm();
    }

}
