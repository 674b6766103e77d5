// Stand-in for AppLovin MAX (not served): shared logic of the full-screen ads. loadAd reports
// onAdLoaded through the main looper and makes the ad ready; showAd reports onAdDisplayed then
// onAdHidden (a not-ready ad reports onAdDisplayFailed); no network, nothing is drawn.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {

    /** The code the SDK gives to showing an ad that has not loaded. */
    private static final int FULLSCREEN_AD_NOT_READY = -24;

    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId, String format) {
        ad = new MaxAd(adUnitId, format);
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener getAdListener() {
        return listener;
    }

    MaxAd getAd() {
        return ad;
    }

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void loadAd() {
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad, new NotReadyError());
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        onShown();
        post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }

    /** Posts what happens between display and hide; rewarded ads grant the reward here. */
    void onShown() {
    }

    private static class NotReadyError implements MaxError {
        @Override
        public int getCode() {
            return FULLSCREEN_AD_NOT_READY;
        }

        @Override
        public String getMessage() {
            return "Ad not ready";
        }

        @Override
        public int getMediatedNetworkErrorCode() {
            return 0;
        }

        @Override
        public String getMediatedNetworkErrorMessage() {
            return "";
        }
    }
}
