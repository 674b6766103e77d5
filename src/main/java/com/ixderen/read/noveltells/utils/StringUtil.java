package com.ixderen.read.noveltells.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * For a count (e.g. a catalog's chapter_count): empty when there is nothing to show, 0 or less.
     */
    public static boolean isEmpty(int count) {
        return count <= 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The string itself, or defaultValue when it is empty.
     */
    public static String empytDefaultValue(String str, String defaultValue) {
        return isEmpty(str) ? defaultValue : str;
    }
}
