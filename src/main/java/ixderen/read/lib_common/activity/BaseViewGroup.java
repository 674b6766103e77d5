/*
 * Base ConstraintLayout that builds its own content in the constructor. All three constructors
 * lead to the three-argument one, which inflates the layout that resolveLayoutRes returns for the
 * AppThemesUtils theme flag. It then runs initAttrs, initViews and initListeners in that order.
 * These hooks run before subclass field initializers, so a subclass field declared with an
 * initializer is reset after the hooks assign it.
 */
package ixderen.read.lib_common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixderen.read.lib_common.utils.AppThemesUtils;

public abstract class BaseViewGroup extends ConstraintLayout implements View.OnClickListener {
    protected Context context;
    protected boolean enabledFlag = true;


    public BaseViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
        initAttrs(attrs);

        initViews();
        initListeners();

    }

    protected abstract void initViews();

    protected void initAttrs(AttributeSet attrs) {

    }

    protected void initLayout() {
        // A layout id of 0 skips inflation, leaving the subclass to add its children in code.
        if (getContentViewRes() != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // When the root is non-null, inflate attaches the content to this group and returns
            // the group, so bindViews receives this view.
            View rootView = layoutInflater.inflate(getContentViewRes(), this);
            bindViews(rootView);
        }
    }

    protected int getContentViewRes() {
        int flag = AppThemesUtils.getInstance().getAppTheme();
        return this.resolveLayoutRes(flag);
    }

    protected abstract int resolveLayoutRes(int themeFlag);

    protected abstract void bindViews(@NonNull View rootView);

    protected abstract void initListeners();

    private long lastClickTime = 0;

    protected int getClickTimeDis() {
        return 200;
    }

    ;

    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // onViewClick3 runs only if more than getClickTimeDis milliseconds (200 by default) have
        // passed since the last accepted click; rejected clicks do not move lastClickTime.
        if (curTime - lastClickTime > getClickTimeDis()) {
            lastClickTime = curTime;
            onViewClick3(view);
        }
    }

    protected abstract void onViewClick3(View view);
}
