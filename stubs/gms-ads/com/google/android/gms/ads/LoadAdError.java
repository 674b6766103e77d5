// Stand-in for Google Mobile Ads (not served): why an ad could not be loaded (the stand-in's
// loads always succeed).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
