package com.ixderen.read.noveltells.bean;

/** The /task/ad-finish reply: the ad-unlock progress after one more rewarded ad. */
public class ReaderAdFinshBean {

    private int btn;
    private int ad_watch_num;
    private int ad_watch_count;

    public int getBtn() {
        return btn;
    }

    public int getAd_watch_num() {
        return ad_watch_num;
    }

    public int getAd_watch_count() {
        return ad_watch_count;
    }
}
