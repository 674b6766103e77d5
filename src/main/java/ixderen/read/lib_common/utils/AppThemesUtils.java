/*
 * Maps the app's package name to a theme number. The static Application must be set through
 * initApplication before getInstance is used. The instance is created lazily with double-checked
 * locking and holds no state of its own; getAppTheme reads the static Application on each call.
 */
package ixderen.read.lib_common.utils;

import android.app.Application;

/**
 * The app flavour, from the package name: 0 noveltells (and any other id), 1 forNovel,
 * 2 heyNovel, 3 Bounovel, 4 ReadFun (the same mapping as BaseActivity).
 */
public class AppThemesUtils {

    private static final String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";
    private static final String APP_ID_HEYNOVEL = "com.ixderen.read.heyNovel";
    private static final String APP_ID_BOUNOVEL = "com.wordsfly.read.Bounovel";
    private static final String APP_ID_READFUN = "com.wordsfly.read.ReadFun";

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile AppThemesUtils instance;

    private static Application application;

    private AppThemesUtils() {
    }

    public static AppThemesUtils getInstance() {
        // Throws unless initApplication has run first.
        if (application == null) {
            throw new RuntimeException("AppThemesUtils使用前需要初始化");
        }
        if (instance == null) {
            synchronized (AppThemesUtils.class) {
                if (instance == null) {
                    instance = new AppThemesUtils();
                }
            }
        }
        return instance;
    }

    public static void initApplication(Application application) {
        AppThemesUtils.application = application;
    }

    public int getAppTheme() {
        // The comparisons are exact and case-sensitive, so any other package name falls through to
        // 0.
        String pkgName = application.getPackageName();
        if (APP_ID_FORNOVEL.equals(pkgName)) {
            return 1;
        } else if (APP_ID_HEYNOVEL.equals(pkgName)) {
            return 2;
        } else if (APP_ID_BOUNOVEL.equals(pkgName)) {
            return 3;
        } else if (APP_ID_READFUN.equals(pkgName)) {
            return 4;
        }
        return 0;
    }
}
