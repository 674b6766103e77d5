package com.ixderen.read.noveltells.newreader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Formats a time in milliseconds with the given pattern, e.g. "HH:mm" gives "09:05".
     */
    public static String dateConvert(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
