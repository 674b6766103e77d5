/*
 * Formats the current local time as year-month-day hour:minute. A new SimpleDateFormat is built on
 * each call, because instances of that class are not safe to share between threads.
 */
package ixderen.read.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * The current local time, e.g. "2024-05-01 13:45".
     */
    public static String getyyyy_MM_dd_HH_mmTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
