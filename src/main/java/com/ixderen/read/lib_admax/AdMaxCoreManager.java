/*
 * Process-wide entry point for AppLovin MAX ads: a lazily created singleton holds one
 * MaxAdsManager and one MaxAppOpenAdManager and forwards loading, showing and status queries to
 * them. initializeSdk sets the mediation provider, starts the SDK and, once the SDK reports ready,
 * preloads the ad kind chosen by the format code.
 */
package com.ixderen.read.lib_admax;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;

public class AdMaxCoreManager {

    /**
     * Volatile so a thread that sees a non-null reference in the unsynchronized first check also
     * sees the fully constructed object.
     */
    private static volatile AdMaxCoreManager manager;
    private MaxAdsManager maxAdsManager;
    private MaxAppOpenAdManager maxAppOpenAdManager;

    private AdMaxCoreManager(){
        maxAdsManager = new MaxAdsManager();
        maxAppOpenAdManager = new MaxAppOpenAdManager();
    }

    /**
     * Double-checked locking: only a caller that finds the field null takes the lock, and the
     * second null check inside stops two racing threads from each building an instance.
     */
    public static AdMaxCoreManager getInstance(){
        if (manager == null) {
            synchronized (AdMaxCoreManager.class) {
                if (manager == null) {
                    manager = new AdMaxCoreManager();
                }
            }
        }
        return manager;
    }

    public long getAdLoadTime(){
        return maxAdsManager.getAdLoadTime();
    }

    public String getAdType(){
        return maxAdsManager.getAdType();
    }

    /**
     * The load runs inside the SDK callback, so nothing is requested before initialization
     * finishes; format 1 loads through MaxAdsManager, 2 loads an app-open ad with the given
     * listener, and any other value only initializes.
     */
    public void initializeSdk(Activity activity,int format, MaxAppOpenAdManager.OnShowAdCompleteListener onShowAdCompleteListener){
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                Log.e("ReaderParams", "initializeSdk:onSdkInitialized:"+configuration.toString());
                if(format==1) {
                    maxAdsManager.loadAd(activity);
                }else if(format==2){
                    maxAppOpenAdManager.loadAd(activity,onShowAdCompleteListener);
                }
            }
        });
    }

    public boolean isAdAvailable(){
        return maxAppOpenAdManager.isAdAvailable();
    }

    public void loadAd(Activity activity){
        maxAdsManager.loadAd(activity);
    }

    public void loadAppOpenAd(Activity activity,MaxAppOpenAdManager.OnShowAdCompleteListener onShowAdCompleteListener){
        maxAppOpenAdManager.loadAd(activity,onShowAdCompleteListener);
    }

    public void showAd(Activity activity, MaxAdsManager.ReadAsFinishListener readAsFinishListener,String buttonText, String button, String title, int position,int status){
        maxAdsManager.showAd(activity,readAsFinishListener,buttonText,button,title,position,status);
    }

    public void showAppOpenAd(Activity activity, MaxAppOpenAdManager.OnShowAdCompleteListener onShowAdCompleteListener){
        maxAppOpenAdManager.showAdIfAvailable(activity,onShowAdCompleteListener);
    }
}
