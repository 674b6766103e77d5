/*
 * Gives fragments two ways to build their view, plus a theme hook that runs once the view exists.
 * When initContentView returns a non-zero layout, view creation is left to the parent class. When
 * it returns 0, the layout from getLayoutId is inflated here, and initView, the theme hook,
 * initData and initListeners run in that order.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseFragment extends BaseButterKnifeFragment {
    // 切换主题
    protected static final int THEME_NOVELTELLS = 0;
    /**
     * Theme codes passed to applyTheme; which one is used depends only on the package name.
     */
    protected static final int THEME_FORNOVEL = 1;

    private final static String APP_ID_NOVELTELLS = "com.ixderen.read.noveltells";
    private final static String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";

    /**
     * Chooses THEME_FORNOVEL only when the package name equals APP_ID_FORNOVEL exactly. Any other
     * package, APP_ID_NOVELTELLS included, gets THEME_NOVELTELLS.
     */
    private void initAppThemes() {
        String myPackage = getContext().getPackageName();
        if (APP_ID_FORNOVEL.equals(myPackage)) {
            applyTheme(THEME_FORNOVEL);
        } else {
            applyTheme(THEME_NOVELTELLS);
        }
    }

    /**
     * Empty by default; subclasses override it to restyle their views after those views exist.
     */
    protected void applyTheme(int theme) {
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (initContentView() != 0) {
            view = super.onCreateView(inflater, container, savedInstanceState);
            initAppThemes();
            return view;
        } else {
            // Inflated without a parent, so the root's XML layout parameters are not resolved
            // against the container.
            view = inflater.inflate(getLayoutId(), null);
            initView(view);
            initAppThemes();
            initData();
            initListeners();
            return view;
        }
    }

    /* 布局id */
    protected abstract int getLayoutId();

    /* 初始化视图 */
    protected abstract void initView(View view);

    /* 初始化数据 */
    protected abstract void initData();

    /* 初始化监听 */
    protected abstract void initListeners();
}
