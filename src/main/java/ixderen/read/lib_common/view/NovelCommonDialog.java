/*
 * Base dialog that sizes the subclass's content view to the full screen, hides the navigation bar,
 * and then calls initViews, initData and initListeners in that order. Subclasses report up to
 * three user actions through the ActionListener kept in actionListener.
 */
package ixderen.read.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import ixderen.read.lib_common.R;

public abstract  class NovelCommonDialog extends Dialog {
    /**
     * Null until setActionListener is called, so subclasses must check it before calling.
     */
    protected ActionListener actionListener;
    public interface ActionListener{
     public void onFirstAction();
     public void OnSecAction();
     public void onThirdAction();
    }
    public NovelCommonDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void initListeners();
    protected abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int weithView = ScreenUtils.getScreenWidth();
        int heightView = ScreenUtils.getScreenHeight();
        // Screen width and height in pixels become the content view's layout size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(weithView,heightView);
        View view = createContentView();
        setContentView(view,params);
        BarUtils.setNavBarVisibility(getWindow(), false);
        // The hooks run after setContentView, so initViews can look up views inside the content.
        initViews();
        initData();
        initListeners();
    }
    public void setActionListener(ActionListener listener){
        this.actionListener = listener;
    }
}
