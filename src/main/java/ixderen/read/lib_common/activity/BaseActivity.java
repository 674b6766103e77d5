/*
 * Base screen class that runs a fixed creation sequence and shares helpers with subclasses.
 * onCreate first calls onPreCreate. It then sets the layout that resolveLayoutRes returns for a
 * theme flag taken from the package name, builds the loading dialog, and runs initView, nav-bar
 * hiding, theming, the Bounovel hook, initData and onPostInit. It registers with the event bus
 * last, when that is enabled, and onDestroy undoes the registration and dismisses the dialog.
 * Clicks go through onClick, which throttles them before onViewClick, and loading-dialog calls hop
 * to the UI thread when made from another thread.
 */
package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.view.LoaddingDialog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Theme flags passed to resolveLayoutRes and onThemeApplied; any package name that matches
     * none of the constants below gives THEME_DEFAULT (0).
     */
    protected static final int THEME_DEFAULT = 0;
    protected static final int THEME_FORNOVEL = 1;

    public static final int APP_THEME_HEYNOVEL = 2;
    public static final int APP_THEME_BOUNOVEL = 3;
    public static final int APP_THEME_READFUN = 4;

    private static final String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";
    private static final String APP_ID_HEYNOVEL = "com.ixderen.read.heyNovel";
    private static final String APP_ID_BOUNOVEL = "com.wordsfly.read.Bounovel";
    private static final String APP_ID_READFUN = "com.wordsfly.read.ReadFun";
    private static final String APP_ID_NOVELTELLS = "com.ixderen.read.noveltells";

    /**
     * Created in onCreate right after setContentView and null before that, which is why the show
     * and hide methods check for null.
     */
    private LoaddingDialog loaddingDialog;


    /**
     * Read at the theming step of onCreate, so a subclass must set it to false earlier (for
     * example in onPreCreate or initView) to skip initAppThemes and its status-bar change.
     */
    protected boolean applyThemes = true;

    protected boolean fullscreenEnabled = false;

    /**
     * Time of the last accepted click in epoch milliseconds; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0;

    /**
     * Only THEME_DEFAULT and THEME_FORNOVEL get a light status bar, and only when
     * isStatusBarLightAllowed returns true; every flag is then passed to onThemeApplied.
     */
    private void initAppThemes() {
        final String pkgName = getPackageName();
        int flag = THEME_DEFAULT;
        if (APP_ID_FORNOVEL.equals(pkgName)) {
            flag = THEME_FORNOVEL;
        } else if (APP_ID_HEYNOVEL.equals(pkgName)) {
            flag = APP_THEME_HEYNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(pkgName)) {
            flag = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(pkgName)) {
            flag = APP_THEME_READFUN;
        }
        if (isStatusBarLightAllowed() && flag != APP_THEME_HEYNOVEL && flag != APP_THEME_BOUNOVEL && flag != APP_THEME_READFUN) {
            BarUtils.setStatusBarLightMode(this, true);
        }

        onThemeApplied(flag);
    }

    protected void onThemeApplied(int themeFlag) {
    }

    /**
     * Uses the same package-name mapping as initAppThemes, but runs whether or not applyThemes is
     * set, because the layout choice depends on it.
     */
    protected int getAppLayoutRes() {
        final String pkgName = getPackageName();
        int flag = THEME_DEFAULT;
        if (APP_ID_HEYNOVEL.equals(pkgName)) {
            flag = APP_THEME_HEYNOVEL;
        } else if (APP_ID_FORNOVEL.equals(pkgName)) {
            flag = THEME_FORNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(pkgName)) {
            flag = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(pkgName)) {
            flag = APP_THEME_READFUN;
        }
        return this.resolveLayoutRes(flag);
    }

    protected abstract int resolveLayoutRes(int themeFlag);


    public boolean checkPermission(String name) {
        return PermissionUtils.isGranted(name);
    }


    protected void onPostInit() {

    }

    protected boolean isNavBarHidden() {
        return false;
    }


    //请求权限
    public void requestPermission(String... permissions) {
        // The callback routes to onPermissionGranted or onPermissionDenied, which do nothing
        // unless a subclass overrides them.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                onPermissionGranted();
            }

            @Override
            public void onDenied() {
                onPermissionDenied();
            }
        }).request();
    }

    protected void onPermissionDenied() {

    }


    //显示弹框
    public void showLoaddingDialog(String msg) {
        // Off the UI thread, both the check and the show are posted with runOnUiThread, so the
        // dialog's state is only read on the UI thread. isShowing prevents a second show, and
        // isFinishing prevents showing over a closing activity.
        if (!isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && loaddingDialog != null) {
                        if (!loaddingDialog.isShowing()) {
                            loaddingDialog.showDialog();
                        }
                    }
                }
            });
        } else {
            if (!isFinishing() && loaddingDialog != null && !loaddingDialog.isShowing()) {
                loaddingDialog.showDialog();
            }
        }
    }

    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showToastMsg(int msgId) {
        ToastUtils.showShort(msgId);
    }

    //隐藏弹框
    public void hideLoaddingDialog() {
        // Mirrors showLoaddingDialog: it hides only when the dialog exists, is showing and the
        // activity is not finishing.
        if (!isMainThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && loaddingDialog != null && loaddingDialog.isShowing()) {
                        loaddingDialog.hideDialog();
                    }
                }
            });
        } else {
            if (!isFinishing() && loaddingDialog != null && loaddingDialog.isShowing()) {
                loaddingDialog.hideDialog();
            }
        }
    }


    public void delayHideLoaddingDialog(long delay) {
        // A delay of 0 becomes 300 ms, so delayHideLoaddingDialog(0) hides after 300 ms and
        // delayHideLoaddingDialog(1000) after one second. Observable.timer emits on RxJava's
        // computation scheduler, so hideLoaddingDialog takes its runOnUiThread branch.
        Observable.timer(delay == 0 ? 300 : delay, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                hideLoaddingDialog();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can act before the window and content are set
        // up.
        onPreCreate();

        super.onCreate(savedInstanceState);

        // The content must be in place before initView so that subclasses can look up their views.
        setContentView(getAppLayoutRes());

        // Built after the content view and before initView, so initView and all later hooks can
        // show it.
        loaddingDialog = new LoaddingDialog(this);

        initView();

        // Hidden once here; onResume hides it again if the bar has come back.
        if (isNavBarHidden()) {
            BarUtils.setNavBarVisibility(getWindow(), false);
        }
        if (applyThemes) {
            initAppThemes();
        }

        if(isBounovelApp()){
            onBounovelInit();
        }
        initData();

        onPostInit();

        // Registration is the last step here and is undone in onDestroy. Both places call
        // isEventBusEnabled, so an override should return the same value for the whole life of the
        // activity.
        if (isEventBusEnabled()) {
            EventBusUtils.getInstanse().registerClass(this);
        }
    }

    protected boolean isBounovelApp() {
        String appPkgName = getPackageName();
        // A null or empty package name returns false.
        if (!TextUtils.isEmpty(appPkgName)) {
            if (appPkgName.equals(APP_ID_BOUNOVEL)) {
                return true;
            }
        }
        return false;
    }

    protected void onBounovelInit() {
    }

    protected void onPreCreate() {

    }

    protected abstract void initView();


    protected abstract void initData();

    /**
     * Minimum gap in milliseconds between two accepted clicks.
     */
    protected int getClickInterval() {

        return 200;
    }

    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // With the default 200 ms, clicks at 1000 and 1150 give one onViewClick, and a third click
        // at 1250 passes because 1250 - 1000 = 250 > 200. Rejected clicks leave lastClickTime
        // unchanged.
        if (curTime - lastClickTime > getClickInterval()) {
            lastClickTime = curTime;
            onViewClick(view);
        }
    }

    protected abstract void onViewClick(View view);

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-hides only when the bar is visible again, for example after the user swiped it in.
        if (isNavBarHidden() && BarUtils.isNavBarVisible(getWindow())) {
            BarUtils.setNavBarVisibility(getWindow(), false);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBusUtils.getInstanse().unRegisterClass(this);
        }
        // Dismissing a dialog that is still showing keeps its window from staying attached to the
        // destroyed activity.
        if (loaddingDialog != null && loaddingDialog.isShowing()) {
            loaddingDialog.dismiss();
        }
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected boolean isStatusBarLightAllowed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onPermissionGranted() {
    }
}
