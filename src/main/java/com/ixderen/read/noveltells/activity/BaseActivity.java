package com.ixderen.read.noveltells.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;

import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: inflates initContentView, binds its ButterKnife fields, then runs initViews, the
 * theme hooks (each with the app theme, 1 for the forNovel package, else 0) and initDatas, and
 * registers a screen that has subscriber methods with EventBus while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected static final int THEME_NOVELTELLS = 0;
    protected static final int THEME_FORNOVEL = 1;

    private final static String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";

    protected Activity activity;

    /**
     * Where a swipe-back gesture started, or -1 when none is being tracked.
     */
    private float swipeStartX = -1;
    private float swipeStartY;

    /* 布局id, 0 for no content view */
    public abstract int initContentView();

    /* 初始化视图 */
    public abstract void initViews();

    /* 初始化数据 */
    public abstract void initDatas();

    /**
     * Receives a server reply for screens that parse it here.
     */
    public void initInfo(String json) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before any view exists, so a theme set here styles the whole layout.
        applyThemeSetup();
        super.onCreate(savedInstanceState);
        activity = this;
        int layoutId = initContentView();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        if (isImmersiveEnabled()) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        }
        initViews();
        // The hooks run after initViews, so views looked up there can be restyled.
        int appTheme = APP_ID_FORNOVEL.equals(getPackageName()) ? THEME_FORNOVEL : THEME_NOVELTELLS;
        applyTheme(appTheme);
        applyTabTheme(appTheme);
        applyThemeColor(appTheme);
        applyThemeViews(appTheme);
        onModeChanged(appTheme);
        updateReadingButton(appTheme);
        initDatas();
        // Registered last, so no event reaches a screen before initDatas has run; a screen that
        // registered itself stays registered once. Unregistered in onDestroy.
        if (hasSubscribers()) {
            EventBusUtils.getInstanse().registerClass(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstanse().unRegisterClass(this);
    }

    /**
     * EventBus refuses a class without public @Subscribe methods.
     */
    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    protected void applyThemeSetup() {
    }

    protected void applyTheme(int theme) {
    }

    protected void applyTabTheme(int theme) {
    }

    protected void applyThemeColor(int theme) {
    }

    protected void applyThemeViews(int theme) {
    }

    protected void onModeChanged(int mode) {
    }

    protected void updateReadingButton(int type) {
    }

    /**
     * Content is drawn under a transparent status bar with dark icons.
     */
    protected boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * A swipe from the left edge to the right closes the screen (never the task's root screen).
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled() && !isTaskRoot()) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            int width = getResources().getDisplayMetrics().widthPixels;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    swipeStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - swipeStartX;
                    // A third of the screen width, more sideways than vertical.
                    if (swipeStartX >= 0 && dx > width / 3f && dx > Math.abs(ev.getY() - swipeStartY)) {
                        swipeStartX = -1;
                        finish();
                        return true;
                    }
                    swipeStartX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeStartX = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
