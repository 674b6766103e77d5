/*
 * Shows a list of recommended books over the ReadActivity, in a centred, screen-wide,
 * non-cancelable dialog. The books passed in are shown in a vertical list through an adapter.
 * Tapping one hands that book and the dialog to onStartRead. The close image calls onDismiss and
 * then closes the dialog. The back key closes the dialog and finishes the owning ReadActivity, so
 * leaving here also leaves the reader.
 */
package com.ixderen.read.noveltells.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.adapter.ReadBookFinishDialogAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.dorretra.R;

import java.util.List;

public class ReadCloseRecommendDialog extends Dialog {
    private ReadActivity mContext;
    private OnListener mListener;

    /**
     * Books to show, handed to the adapter as given when onCreate runs.
     */
    List<BookFinishTipBean.BookItems> bookItems;

    public ReadCloseRecommendDialog(ReadActivity activity, List<BookFinishTipBean.BookItems> bookItems, OnListener listener) {
        super(activity, R.style.BaseDialogStyle);
        this.mContext = activity;
        this.mListener = listener;
        this.bookItems = bookItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_readbookfinish);
        // 居中显示，宽度为屏宽
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // With cancel turned off, back does not close the dialog by itself; onKeyDown handles it
        // instead.
        setCancelable(false);

        RecyclerView recyclerView= (RecyclerView) findViewById(R.id.book_item_re);
        ImageView confirmView = (ImageView) findViewById(R.id.dialog_finish);

        ReadBookFinishDialogAdapter readBookFinishDialogAdapter = new ReadBookFinishDialogAdapter(mContext, bookItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(readBookFinishDialogAdapter);


        readBookFinishDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The list is read from the adapter at tap time, so position indexes the data the
                // adapter holds now.
                List<BookFinishTipBean.BookItems> datas = readBookFinishDialogAdapter.getData();
                // The dialog stays open here; the listener gets the dialog and decides whether to
                // dismiss it.
                mListener.onStartRead(ReadCloseRecommendDialog.this, datas.get(position));
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismiss runs before dismiss, so the listener still sees the dialog showing.
                mListener.onDismiss(ReadCloseRecommendDialog.this);
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            // Ends the reading screen along with the dialog; the event is still passed on to super
            // afterwards.
            mContext.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnListener {
        void onDismiss(ReadCloseRecommendDialog dialog);
        void onStartRead(ReadCloseRecommendDialog dialog, BookFinishTipBean.BookItems bookItem);
    }
}
