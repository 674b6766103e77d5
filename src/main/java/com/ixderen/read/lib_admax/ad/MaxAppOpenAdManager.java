/*
 * Keeps a single MAX app-open ad, runs at most one load at a time and shows the ad only while it
 * is still fresh. loadAd creates the ad on first use, with a unit id picked from the app theme,
 * and records the load time on success. showAdIfAvailable swaps in a display listener, marks the
 * ad as showing and calls showAd. Both paths share the ad, the loading and showing flags and the
 * two timestamps, and report through the caller's OnShowAdCompleteListener; closing the ad or
 * failing to display it starts the next load.
 */
package com.ixderen.read.lib_admax.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.Date;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class MaxAppOpenAdManager {

    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID_A";
    private static final String AD_UNIT_ID_FORNOVEL = "YOUR_AD_UNIT_ID_B";
    private static final String AD_UNIT_ID_BOUNOVEL = "YOUR_AD_UNIT_ID_C";
    private static final String AD_UNIT_ID_READFUN = "YOUR_AD_UNIT_ID_D";
    private static final String AD_UNIT_ID_NOVELTELLS = "YOUR_AD_UNIT_ID_E";
    private static final String LOG_TAG = "ReaderParams";

    /**
     * Created once and then reused; each load or show call only replaces its listener, so
     * whichever of loadAd or showAdIfAvailable ran last receives the SDK callbacks.
     */
    private MaxAppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; while it is still 0 the age check fails, so
     * a never-loaded ad never counts as available.
     */
    private long loadTime = 0;
    private long displayTime = 0L;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete(boolean isShow);
        void onShowStart();
        void uploadOpenAdEvent(String event,String errorMsg);
    }


    /**
     * Themes 0 to 4 each select their own unit, and any other theme falls back to the theme-2
     * unit. The id is read only when appOpenAd is first created, so a later theme change keeps the
     * old unit.
     */
    private String getAppAdUnitID(){
        String adUnitId;
        int theme = AppThemesUtils.getInstance().getAppTheme();
        if(theme==2){
            adUnitId = AD_UNIT_ID;
        }else if(theme==1){
            adUnitId = AD_UNIT_ID_FORNOVEL;
        }else if(theme==3){
            adUnitId = AD_UNIT_ID_BOUNOVEL;
        }else if(theme==4){
            adUnitId = AD_UNIT_ID_READFUN;
        }else if(theme==0){
            adUnitId = AD_UNIT_ID_NOVELTELLS;
        }else{
            adUnitId = AD_UNIT_ID;
        }
        return adUnitId;
    }

    /**
     * With numHours 4 the limit is 3600000 × 4 = 14400000 ms, so an ad loaded 3 h 59 min ago
     * passes and one loaded exactly 4 h ago fails, because the comparison is strict.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    // A loaded ad is considered usable for 4 hours
    public boolean isAdAvailable(){
        return appOpenAd!=null && appOpenAd.isReady() && wasLoadTimeLessThanNHoursAgo(4);
    }

    // Requires at least 5 minutes since the last display
    public boolean isDisplayAvailable(){
        // 5*60*1000 is 300000 ms, so after a display at time t this stays false until more than
        // 300000 ms have passed; displayTime starting at 0 lets the first check pass.
        long interval = System.currentTimeMillis() - displayTime;
        return appOpenAd!=null && appOpenAd.isReady() && interval>5*60*1000;
    }

    public void loadAd(Context context, @NonNull OnShowAdCompleteListener onShowAdCompleteListener){
        // Skips the request while one is in flight or while a fresh, ready ad exists, so repeated
        // calls do not stack loads; both load callbacks clear isLoadingAd so a later call can
        // retry.
        if(!isLoadingAd&&!isAdAvailable()){
            isLoadingAd = true;
            if(appOpenAd==null) {
                appOpenAd = new MaxAppOpenAd(getAppAdUnitID(), context);
            }
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdFailedToLoad:"+maxError.getCode()+" msg:"+maxError.getMessage()+
                            maxError.getMediatedNetworkErrorCode()+maxError.getMediatedNetworkErrorMessage());
                    isLoadingAd = false;
                    // A load failure is reported under the show-failure event name, with the error
                    // code and message joined without a separator.
                    onShowAdCompleteListener.uploadOpenAdEvent("open_ad_show_faild",
                            maxError.getCode()+maxError.getMessage());
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdLoaded:"+maxAd.toString());
                    isLoadingAd = false;
                    loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }
            });
            appOpenAd.loadAd();
        }

    }

    public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {

        // Re-entry guard: while an ad is on screen, further calls return without invoking any
        // callback.
        if(isShowingAd){
            return;
        }
        // With no fresh ad, the caller learns at once that nothing was shown, and a load is
        // started for a later attempt.
        if(!isAdAvailable()){
            onShowAdCompleteListener.onShowAdComplete(false);
            loadAd(activity,onShowAdCompleteListener);
            return;
        }

        if (appOpenAd != null && appOpenAd.isReady()) {
            // Set before showAd so that display, hide and failure callbacks reach this caller
            // rather than the load listener.
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {

                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {

                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdDisplayed:"+maxAd.toString());
                    displayTime = System.currentTimeMillis();
                    if(onShowAdCompleteListener!=null){
                        onShowAdCompleteListener.onShowStart();
                    }
                    onShowAdCompleteListener.uploadOpenAdEvent("open_ad_show_success","");
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdClicked:"+maxAd.toString());
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdHidden:"+maxAd.toString());
                    isShowingAd = false;
                    onShowAdCompleteListener.onShowAdComplete(true);
                    loadAd(activity,onShowAdCompleteListener);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdDisplayFailed:"+maxError.getCode()+" msg:"+maxError.getMessage());
                    // A failed display also sets displayTime, so the five-minute gap in
                    // isDisplayAvailable counts from the failure as well.
                    displayTime = System.currentTimeMillis();
                    isShowingAd = false;
                    onShowAdCompleteListener.uploadOpenAdEvent("open_ad_show_faild"," display faild");
                    onShowAdCompleteListener.onShowAdComplete(false);
                    loadAd(activity,onShowAdCompleteListener);
                }
            });
            isShowingAd = true;
            appOpenAd.showAd();
        }
        // Sent on every call that gets past both guards, right after the show request when the ad
        // is ready.
        onShowAdCompleteListener.uploadOpenAdEvent("open_ad_show","");
    }
}
