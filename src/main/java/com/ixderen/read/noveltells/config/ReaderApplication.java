package com.ixderen.read.noveltells.config;

import android.app.Application;
import android.content.Context;

import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.litepal.LitePal;

/**
 * The application: holds the app context and the process-wide login/launch flags, and sets up
 * what the screens expect at start (activity stack, theme lookup, local database, helpers).
 */
public class ReaderApplication extends Application {

    private static Context appContext;

    /** Nickname and avatar of the signed-in user, as last loaded by the mine page. */
    public static String nikeName;
    public static String avater;

    /** True when this launch started with no stored token (a new install or after sign-out). */
    public static boolean isFirstLaunch;
    /** Set once the attribution SDK has been initialised for a first start. */
    public static boolean isOperHumbeOper;
    /** Set while the "user has been deleted" dialog is up, so it shows only once. */
    public static boolean isPopInvalidUser;

    static {
        // The lists' SmartRefreshLayouts hold no header or footer of their own; the kernel ends a
        // refresh or load-more through them.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppManager.init(this);
        AppThemesUtils.initApplication(this);
        ixderen.read.lib_common.utils.AppThemesUtils.initApplication(this);
        LitePal.initialize(this);
        com.blankj.utilcode.util.Utils.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
