package com.ixderen.read.noveltells.utils;

public final class MyToash {

    private MyToash() {
    }

    /**
     * Debug log, written only in builds with LOG_DEBUG on.
     */
    public static void Log(String tag, String msg) {
        Utils.printLog(tag, msg);
    }
}
