/*
 * Base fragment that follows the activity base class. onCreateView chooses the layout through
 * resolveLayoutRes from a package-name theme flag and inflates it without attaching. It then
 * creates the loading dialog and runs theming, the Bounovel hook, initData and onViewReady before
 * returning the root. Event-bus registration follows onCreate and onDestroy, while the dialog is
 * dismissed in onDestroyView. Clicks are throttled before onViewClick2, and loading-dialog calls
 * made off the main thread are posted through RxAndroid's main-thread scheduler.
 */
package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.view.LoaddingDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Theme flags passed to resolveLayoutRes and onThemeApplied; a package name that matches
     * nothing gives THEME_DEFAULT (0).
     */
    protected static final int THEME_DEFAULT = 0;
    protected static final int THEME_FORNOVEL = 1;
    protected static final int THEME_HEYNOVEL = 2;

    public static final int APP_THEME_BOUNOVEL = 3;
    public static final int APP_THEME_READFUN = 4;

    private static final String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";
    private static final String APP_ID_HEYNOVEL = "com.ixderen.read.heyNovel";
    private static final String APP_ID_BOUNOVEL = "com.wordsfly.read.Bounovel";
    private static final String APP_ID_READFUN = "com.wordsfly.read.ReadFun";
    private static final String APP_ID_NOVELTELLS = "com.ixderen.read.noveltells";

    /**
     * The default initLoaddingDialog replaces this on every onCreateView, so each view lifetime
     * gets its own dialog.
     */
    private LoaddingDialog loaddingDialog;

    /**
     * Read in onCreateView, so it must be set to false before then to skip initAppThemes.
     */
    protected boolean applyThemes = true;

    protected boolean fullscreenEnabled = false;

    private long lastClickTime = 0;

    private int getContentViewRes() {
        // getContext() is only non-null while the fragment is attached, as it is during
        // onCreateView.
        final String pkgName = getContext().getPackageName();
        int flag = THEME_DEFAULT;
        if (APP_ID_HEYNOVEL.equals(pkgName)) {
            flag = THEME_HEYNOVEL;
        } else if (APP_ID_FORNOVEL.equals(pkgName)) {
            flag = THEME_FORNOVEL;
        } else if (APP_ID_BOUNOVEL.equals(pkgName)) {
            flag = APP_THEME_BOUNOVEL;
        } else if (APP_ID_READFUN.equals(pkgName)) {
            flag = APP_THEME_READFUN;
        }
        return this.resolveLayoutRes(flag);
    }

    private void initAppThemes() {
        final String pkgName = getContext().getPackageName();
        // Same mapping as getContentViewRes, written as a chained conditional; for example, the
        // HEYNOVEL package name yields THEME_HEYNOVEL (2).
        int flag =
                APP_ID_FORNOVEL.equals(pkgName) ? THEME_FORNOVEL :
                        APP_ID_HEYNOVEL.equals(pkgName) ? THEME_HEYNOVEL :
                                APP_ID_BOUNOVEL.equals(pkgName) ? APP_THEME_BOUNOVEL :
                                        APP_ID_READFUN.equals(pkgName) ? APP_THEME_READFUN :
                                                THEME_DEFAULT;
        onThemeApplied(flag);
    }

    protected void onThemeApplied(int themeFlag) {
    }


    protected abstract int resolveLayoutRes(int themeFlag);


    protected abstract void initData();

    protected abstract void onViewReady();

    @Override

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, not with the view lifecycle.
        if (isEventBusEnabled()) {
            EventBusUtils.getInstanse().unRegisterClass(this);
        }
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so event handlers can run while the fragment has no
        // view, both before onCreateView and after onDestroyView.
        if (isEventBusEnabled()) {
            EventBusUtils.getInstanse().registerClass(this);
        }
    }

    //连续点击时间间隔
    protected int getClickTimeDis() {
        return 200;
    }

    ;

    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        // Same throttle as the activity: with 200 ms, clicks at 1000, 1150 and 1250 produce two
        // onViewClick2 calls.
        if (curTime - lastClickTime > getClickTimeDis()) {
            lastClickTime = curTime;
            onViewClick2(view);
        }
    }

    protected abstract void onViewClick2(View view);

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int contentViewRes = getContentViewRes();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(contentViewRes, container, false);

        // The default implementation ignores rootView and builds the dialog from getContext().
        initLoaddingDialog(rootView);
        if (this.applyThemes) {
            initAppThemes();
        }

        if(isBounovelApp()){
            onBounovelReady();
        }

        // initData and onViewReady run before the returned view is attached, so they cannot rely
        // on onViewCreated or on the view being in the window.
        initData();

        onViewReady();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public Context getActivityContext() {
        return getContext();
    }

    //当前fragment的类名
    public String getFragmentName() {
        return this.getClass().getName();
    }


    protected void initLoaddingDialog(View rootView) {
        loaddingDialog = new LoaddingDialog(getContext());
    }

    //显示弹框
    public void showLoaddingDialog(String msg) {
        if (!isMainThread()) {
            // Posts to the main looper; getActivity is read again inside the runnable because the
            // fragment may have detached in the meantime.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && loaddingDialog != null) {
                        if (!loaddingDialog.isShowing()) {
                            loaddingDialog.showDialog();
                        }
                    }
                }
            });
        } else {
            Activity activity = getActivity();
            // getActivity returns null once the fragment has detached, which skips the show.
            if (activity != null && !activity.isFinishing()) {
                if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                    loaddingDialog.showDialog();
                }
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
        if (!isMainThread()) {
            // Same main-thread hop and guards as showLoaddingDialog, here for hiding.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && loaddingDialog != null) {
                        if (loaddingDialog.isShowing()) {
                            loaddingDialog.hideDialog();
                        }
                    }
                }
            });
        } else {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && loaddingDialog != null) {
                if (loaddingDialog.isShowing()) {
                    loaddingDialog.hideDialog();
                }
            }
        }
    }

    public void delayHideLoaddingDialog(long delay) {
        // A delay of 0 becomes 300 ms. The timer fires on RxJava's computation scheduler, so
        // hideLoaddingDialog posts to the main thread.
        Observable.timer(delay == 0 ? 300 : delay, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                hideLoaddingDialog();
            }
        });
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override

    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed together with the view, since the next onCreateView builds a new dialog.
        if (loaddingDialog != null && loaddingDialog.isShowing()) {
            loaddingDialog.dismiss();
        }

    }

    protected boolean isBounovelApp() {
        // Needs an attached fragment, because getContext() is null otherwise; a null or empty
        // package name returns false.
        String appPkgName = getContext().getPackageName();
        if (!TextUtils.isEmpty(appPkgName)) {
            if (appPkgName.equals(APP_ID_BOUNOVEL)) {
                return true;
            }
        }
        return false;
    }

    protected void onBounovelReady() {
    }

}
