// Stand-in for AppLovin MAX (not served): an interstitial that loads and shows at once (see
// FullscreenAd); no network.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, "INTER");
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }
}
