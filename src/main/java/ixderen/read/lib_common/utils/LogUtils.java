package ixderen.read.lib_common.utils;

import android.util.Log;

public final class LogUtils {
    /** Logcat drops the rest of a line longer than about 4 KB, so long messages are split. */
    private static final int CHUNK = 3000;

    private LogUtils() {
    }

    /**
     * Logs at error level, in chunks, so whole request and response bodies stay readable.
     */
    public static void ex(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        for (int start = 0; start < msg.length(); start += CHUNK) {
            Log.e(tag, msg.substring(start, Math.min(msg.length(), start + CHUNK)));
        }
    }
}
