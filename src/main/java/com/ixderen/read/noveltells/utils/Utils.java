/*
 * Static helpers shared across the app: the signed-in user's token and uid kept in AppPrefs,
 * strings describing the app and device, unit and screen-inset conversions, storage sizes, an MD5
 * hex digest, a five-minute time bucket, debug-only logging, and main-thread delayed runs. The one
 * piece of shared state is mDialog. Each show method first closes whatever mDialog holds and then
 * records its new dialog there, and hideLoadingDialog closes and forgets it, so a spinner is
 * expected to be paired with a later hideLoadingDialog call.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.dorretra.BuildConfig;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.view.common.RechargeDialog;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.view.LoaddingDialog;

public final class Utils {

    /** The loading (or recharge) spinner on screen, if any; one at a time. */
    public static Dialog mDialog;

    /**
     * Private, so no instance is ever made; every member is static.
     */
    private Utils() {
    }

    public static String getToken(Context context) {
        return AppPrefs.getSharedString(context, "token");
    }

    public static String getUID(Context context) {
        return AppPrefs.getSharedString(context, "uid");
    }

    /**
     * Signed in means holding a server token (a device login gives one too).
     */
    public static boolean isLogin(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so a missing key and a token cleared by
        // clearUserToken both read as signed out.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * Forgets the deleted user. With an activity on screen the app then restarts from the splash
     * screen, which logs in afresh; without one (activity null) the next start does that.
     */
    public static void clearUserToken(Activity activity) {
        // The keys are overwritten with empty strings rather than removed, which isLogin reads as
        // signed out.
        AppPrefs.putSharedString(activity, "token", "");
        AppPrefs.putSharedString(activity, "uid", "");
        // This is reset before the null check, so it happens even when there is no activity to
        // restart from.
        ReaderApplication.isPopInvalidUser = false;
        if (activity == null) {
            return;
        }
        AppManager.closeAllActivity();
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK makes the splash screen the root of a fresh task, so Back
        // cannot return to screens of the forgotten user.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static String getAppID(Context context) {
        return context.getPackageName();
    }

    public static String getOsType() {
        return "android";
    }

    /**
     * The product number of this app flavour (0 noveltells, 1 forNovel, 2 heyNovel, 3 Bounovel,
     * 4 ReadFun).
     */
    public static String getProduct(Context context) {
        return String.valueOf(AppThemesUtils.getInstance().getAppTheme());
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * The store the app is distributed through (it sells through Google Play only).
     */
    public static String getChannelName(Context context) {
        return "google";
    }

    public static int dip2px(Context context, float dp) {
        // The + 0.5f rounds positive results to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5 = 28.0, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        // This uses the system Resources, so no Context is needed, but any app-level display
        // overrides are not applied.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(int sp) {
        // scaledDensity includes the user's font scale: 14sp at density 2 with font scale 1.3 is
        // 14 × 2.6 = 36.4, + 0.5 = 36.9, giving 36.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Height of the display cutout (notch) at the top of the screen, 0 when there is none.
     */
    public static int GETNotchHeight(Activity activity) {
        // DisplayCutout exists only from Android P on, so older devices always get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root window insets are null until the decor view is attached, so an early call, such
            // as one from onCreate, also returns 0.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        return 0;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // This reads the platform dimension by name, so it gives that value whether or not a bar
        // is actually shown; an id of 0 means the resource is absent.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isDestory(Activity activity) {
        // A null activity counts as destroyed, so the result of findActivity can be passed in
        // directly.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static long getExternalTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count times block size, in bytes; the available variants count only the blocks
        // that apps may use.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getExternalAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getInternalTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    public static long getInternalAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Upper-case hex MD5 of the UTF-8 bytes.
     */
    public static String MD5(String str) {
        try {
            // Both a null str and an encoding failure throw here and end in the catch, which
            // returns "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff makes each byte non-negative, so %02X always prints two digits: byte
                // -1 becomes 255, printed "FF". Sixteen bytes give 32 characters.
                hex.append(String.format(Locale.ROOT, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static BufferedReader StringToBufferedReader(String text) {
        return new BufferedReader(new StringReader(text));
    }

    /**
     * The current five-minute bucket, e.g. "2024-05-01 13:45" for 13:45..13:49.
     */
    public static String LastFiveMinute() {
        Calendar calendar = Calendar.getInstance();
        // Integer division floors the minute to a multiple of five: 47 / 5 * 5 = 45. Seconds are
        // left as they are but are not formatted, and the device's default time zone applies.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(calendar.getTime());
    }

    public static void printLog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null msg into the text "null", so logging a null never fails.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void printLogByE(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Shows the loading spinner over the activity behind context (replacing one already shown).
     */
    public static void showLoadingDialog(Context context) {
        // If context is not an activity or a wrapper of one, such as the application context, this
        // is null and no dialog is shown.
        Activity activity = findActivity(context);
        if (isDestory(activity)) {
            return;
        }
        // Closing the previous dialog first keeps mDialog from losing track of a dialog that is
        // still on screen.
        hideLoadingDialog();
        LoaddingDialog dialog = new LoaddingDialog(activity);
        mDialog = dialog;
        dialog.showDialog();
    }

    /**
     * Shows the spinner of a running recharge; hideLoadingDialog closes it too.
     */
    public static void showRechargeDialog(Context context) {
        Activity activity = findActivity(context);
        if (isDestory(activity)) {
            return;
        }
        hideLoadingDialog();
        RechargeDialog dialog = new RechargeDialog(activity);
        mDialog = dialog;
        dialog.showDialog(false);
    }

    public static void hideLoadingDialog() {
        Dialog dialog = mDialog;
        // Clearing the field before dismissing means that a second call, or an exception thrown
        // from dismiss, still leaves mDialog null.
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity is already gone, and its window with it.
            }
        }
    }

    private static Activity findActivity(Context context) {
        // This walks down the chain of base contexts and stops at the first one that is not a
        // wrapper, returning null if no activity was found on the way.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs handle on the main thread after delayMillis.
     */
    public static void setDelayedHandle(long delayMillis, final DelayedHandle handle) {
        // Each call builds its own Handler on the main looper, so it may be called from any
        // thread; no handle is returned for cancelling the run.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                handle.handle();
            }
        }, delayMillis);
    }

    public interface DelayedHandle {
        void handle();
    }
}
