/*
 * Picks one of two theme constants from the running application's package name. It does this
 * behind a lazily created singleton that throws until initApplication has supplied the
 * Application.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Application;

public class AppThemesUtils {

    private static final String APP_ID_NOVELTELLS = "com.ixderen.read.noveltells";

    private static final String APP_ID_FORNOVEL = "com.ixderen.read.forNovel";

    public static final int APP_THEME_NOVELTELLS = 0;

    public static final int APP_THEME_FORNOVEL = 1;

    private static volatile AppThemesUtils instance;

    private static Application application;

    private AppThemesUtils() {
    }

    /**
     * Double-checked locking on the volatile instance field means the lock is taken only while the
     * instance is still null.
     */
    public static AppThemesUtils getInstance() {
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
        // Any package name other than the FORNOVEL id, including the NOVELTELLS one, gives
        // APP_THEME_NOVELTELLS.
        return APP_ID_FORNOVEL.equals(application.getPackageName()) ? APP_THEME_FORNOVEL : APP_THEME_NOVELTELLS;
    }


}
