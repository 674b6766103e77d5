// Stand-in for AppLovin MAX (not served): an app-open ad that loads and shows at once (see
// FullscreenAd); no network.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, "APP_OPEN");
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }
}
