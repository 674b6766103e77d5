/*
 * Shows a given bitmap in a dialog as wide as the screen. Tapping the image calls the listener's
 * onConfirm and then dismisses; tapping the close icon only dismisses.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorretra.R;

public class ShowImageDialog extends Dialog {
    Bitmap bitmap;
    private Context mContext;

    /**
     * The listener is called on an image tap without a null check, so callers pass a non-null one.
     */
    public ShowImageDialog(Context context,Bitmap bitmap, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img);
        Display display =getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is applied after setContentView, filling the display width; the height stays
        // as the style sets it.
        layoutParams.width = display.getWidth(); // 宽度为屏幕宽度
        getWindow().setAttributes(layoutParams);

        ImageView img = (ImageView) findViewById(R.id.dialog_img);
        ImageView imgClose = (ImageView) findViewById(R.id.dialog_img_close);
        img.setImageBitmap(bitmap);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onConfirm runs before dismiss, so the listener sees the dialog still showing.
                mListener.onConfirm();
                ShowImageDialog.this.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImageDialog.this.dismiss();
            }
        });
    }

    private OnListener mListener;
    public interface OnListener {
        void onConfirm();
    }
}
