// Stand-in for AppLovin MAX (not served): the ad handed to the listeners.
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;
    private final String format;

    public MaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", format=" + format + "}";
    }
}
