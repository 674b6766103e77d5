/*
 * Dialog that tells the reader about a task and offers claim and close buttons, reporting the
 * choice through a ClickAction callback. setupViews builds the styled message, the theme artwork
 * and the button listeners. initDialogData widens the window to the screen. onDialogClick notifies
 * the callback and then hides the dialog for either button.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskSkipDialog extends BaseDialog {

    /**
     * Optional: when it is null, both buttons still close the dialog.
     */
    private ClickAction clickAction;

    public TaskSkipDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.task_tip_dialog;
    }

    @Override
    protected void initDialogData() {
        //设置宽度为屏幕宽度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Display width in pixels, so the dialog spans the whole screen width.
        p.width = (int) (display.getWidth());
        getWindow().setAttributes(p);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    protected void onDialogClick(View v) {
        // The callback runs before hideDialog, so the listener acts while the dialog is still
        // showing.
        if(v.getId() == R.id.task_tip_claim){
            if(clickAction != null){
                clickAction.onSkipAction();
            }
            hideDialog();
        }else if(v.getId() == R.id.task_tip_close){
            if(clickAction != null){
                clickAction.onClosedAction();
            }
            hideDialog();
        }
    }

    /**
     * Listeners are wired in setupViews, so this hook and initListeners stay empty.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setupViews(View view) {
        view.findViewById(R.id.task_tip_close).setOnClickListener(this);
        TextView textView = view.findViewById(R.id.task_tip_text);
        SpannableString spannableString = new SpannableString(LanguageUtil.getString(getContext(),R.string.task_tip_dialog_txt));
        //设置尺寸
        RelativeSizeSpan rs = new RelativeSizeSpan(1.2f);
//设置文字颜色
        int color = getContext().getColor(R.color.color_FF8667);;
        // The highlight colour defaults to FF8667 and is replaced for themes 1 to 4, with themes 1
        // and 2 sharing FFF768.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 1 || appTheme == 2){
            color = getContext().getColor(R.color.color_FFF768);
        }else if(appTheme == 3){
            color = getContext().getColor(R.color.color_FFc400);
        }else if (appTheme == 4){
            color = getContext().getColor(R.color.color_FFe200);
        }

        ForegroundColorSpan span = new ForegroundColorSpan(color);

        // The 1.2x size and the colour cover characters 25 to 29, since end index 30 is exclusive.
        // setSpan throws IndexOutOfBoundsException if the localized text is shorter than 30
        // characters, so every translation must reach that length. EXCLUSIVE_INCLUSIVE means text
        // inserted at index 30 would also take the style.
        spannableString.setSpan(rs,25,30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span,25,30, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);

        TextView textViewC = view.findViewById(R.id.task_tip_claim);
        textViewC.setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.task_tip_bg);
// The background art differs per theme, while the claim button gets the same background in all
// four. Any other theme keeps the layout defaults for both.
if (appTheme == 1 || appTheme == 2) {
    imageView.setImageResource(R.mipmap.task_tip_bg_fornovel);
    textViewC.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
}else if(appTheme ==3){
    imageView.setImageResource(R.mipmap.task_tip_bg_bounovel);
    textViewC.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
}else if (appTheme == 4){
    imageView.setImageResource(R.mipmap.task_tip_bg_readfun);
    textViewC.setBackgroundResource(R.drawable.bg_ff7466_22_stroke_fefefe);
}



    }

    /**
     * Implemented by the caller: onSkipAction fires for the claim button and onClosedAction for
     * the close button.
     */
    public interface ClickAction{
        void onSkipAction();
        void onClosedAction();
    }

}
