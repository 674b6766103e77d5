/*
 * Non-cancelable, centered dialog that lists recommended books in a vertical RecyclerView with a
 * close button. setupViews binds the views, installs the layout manager and applies the night
 * styling; bindData then attaches an adapter over the given list. Book taps and closing, by the
 * close image or the back key, are reported through the ClickAction set with setClickAction, which
 * may be null. modifyNightMode restyles the dialog and asks the adapter to redraw its rows.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.adapter.ReadBookFinishDialogAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderClosedRecommendBookDialog extends BaseDialog {
    private LinearLayout layoutRoot;
    private TextView textView;
    private RecyclerView bookItemRe;
    private ImageView imageView;
    private List<BookFinishTipBean.BookItems> bookItems;
    private ReadBookFinishDialogAdapter dialogAdapter;
    private ClickAction clickAction;

    public ReaderClosedRecommendBookDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }
    /**
     * Reads night mode and theme fresh on each call instead of caching them. Only themes 2, 3 and
     * 4 are restyled; for any other theme the background and title color from the layout stay as
     * they are.
     */
    private void operNightMode(){
        boolean nightMode = ReadSettingManager.getInstance().isNightMode();
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme==2||appTheme==3){
            if(nightMode){
                layoutRoot.setBackgroundResource(R.drawable.bg_21272e_8);
                // -1 as an ARGB int is opaque white.
                textView.setTextColor(-1);
            }else{
                layoutRoot.setBackgroundResource(R.drawable.bg_white_8);
                textView.setTextColor(Color.BLACK);
            }
        }else if(appTheme == 4){
            if(nightMode){
                layoutRoot.setBackgroundResource(R.drawable.bg_1e1033_8);
                textView.setTextColor(-1);
            }else{
                layoutRoot.setBackgroundResource(R.drawable.bg_white_8);
                textView.setTextColor(Color.BLACK);
            }
        }
    }
    public void bindData(List<BookFinishTipBean.BookItems> bookItems){
        this.bookItems = bookItems;
        // The adapter is built only on the first call; later calls reuse it and attach it and a
        // new click listener again.
        if(dialogAdapter == null){
            dialogAdapter = new ReadBookFinishDialogAdapter(activityContext,this.bookItems);
        }
        bookItemRe.setAdapter(dialogAdapter);
        dialogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The book is taken from the adapter's own data at the clicked position, so it
                // matches the row that was tapped.
                List<BookFinishTipBean.BookItems> data = dialogAdapter.getData();

                if(clickAction != null){
                    clickAction.onBookSkipAction(data.get(position));
                }
            }
        });
    }

    public void modifyNightMode(){
        operNightMode();
        if(dialogAdapter != null){
            dialogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_readbookfinish;
    }

    @Override
    protected void initViews() {
        // Turns off the default cancel on back and outside touch; the back key is handled in
        // onKeyDown instead, so the close callback still fires.
        this.setCancelable(false);
    }

    @Override
    protected void setupViews(View rootView) {
        layoutRoot = rootView.findViewById(R.id.layout_root);
        textView = rootView.findViewById(R.id.textview_title);
        bookItemRe = rootView.findViewById(R.id.book_item_re);
        imageView = rootView.findViewById(R.id.dialog_finish);
        bookItemRe.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));

        operNightMode();
    }

    @Override
    protected void onDialogClick(View v) {
        if(v.getId() == R.id.dialog_finish){
            // The dialog is dismissed before the callback runs, so anything the callback opens
            // appears with this dialog already gone.
            dismiss();
            if(clickAction != null){
                clickAction.onClosedAction();
            }
        }
    }

    @Override
    protected void initListeners() {
        imageView.setOnClickListener(this);
    }

    @Override
    protected void initDialogData() {
        Window dialogWindow = getWindow();
        // Centers the window and stretches it to the full display width; the height is left as the
        // style and layout define it.
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (d.getWidth());
        dialogWindow.setAttributes(p);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back dismisses the dialog and reports a close even though it is not cancelable; the
        // event is still passed on to the superclass afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.dismiss();
            if(clickAction != null){
                clickAction.onClosedAction();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }


    /**
     * Host callbacks: onBookSkipAction receives the tapped book, and onClosedAction runs after the
     * close image or back key has dismissed the dialog.
     */
    public interface ClickAction{
        public void onBookSkipAction(BookFinishTipBean.BookItems target);
        public void onClosedAction();
    }

}
