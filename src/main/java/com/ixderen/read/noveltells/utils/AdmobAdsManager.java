package com.ixderen.read.noveltells.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;

/**
 * AdMob rewarded ads of the reader and the task center: one ad is kept loaded; showing it uses it
 * up and loads the next.
 */
public class AdmobAdsManager {

    private static final String REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

    private static volatile AdmobAdsManager instance;

    private RewardedAd rewardedAd;
    private boolean loading;
    /** A show asked for while no ad was loaded; it is served when the load ends. */
    private ReadAsFinishListener pendingListener;

    private AdmobAdsManager() {
    }

    public static AdmobAdsManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAdsManager.class) {
                if (instance == null) {
                    instance = new AdmobAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Preloads the rewarded ads while a book is open, so unlock and task ads show without waiting:
     * this AdMob ad, and the AppLovin MAX ads the purchase dialog shows to unlock a chapter (MAX
     * shows nothing that was not loaded first).
     */
    public void loadReadAd(String bookId) {
        loadRewardedAd();
        Activity activity = AppManager.getCurrentActivity();
        if (activity != null) {
            AdMaxCoreManager.getInstance().loadAd(activity);
        }
    }

    public void loadTaskAd() {
        loadRewardedAd();
    }

    /**
     * Shows the rewarded ad over the current activity: onEarnedReward when the user has earned
     * it, onDismiss when the ad closes (or could not be loaded or shown).
     */
    public void showTaskAd(final ReadAsFinishListener listener) {
        if (rewardedAd == null) {
            pendingListener = listener;
            loadRewardedAd();
            return;
        }
        Activity activity = AppManager.getCurrentActivity();
        if (activity == null) {
            listener.onDismiss();
            return;
        }
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onDismiss();
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                listener.onDismiss();
                loadRewardedAd();
            }
        });
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                listener.onEarnedReward();
            }
        });
    }

    private void loadRewardedAd() {
        if (rewardedAd != null || loading) {
            return;
        }
        loading = true;
        RewardedAd.load(ReaderApplication.getAppContext(), REWARDED_AD_UNIT_ID, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        loading = false;
                        rewardedAd = ad;
                        ReadAsFinishListener listener = pendingListener;
                        pendingListener = null;
                        if (listener != null) {
                            showTaskAd(listener);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loading = false;
                        ReadAsFinishListener listener = pendingListener;
                        pendingListener = null;
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                });
    }

    public interface ReadAsFinishListener {
        void onEarnedReward();

        void onDismiss();
    }
}
