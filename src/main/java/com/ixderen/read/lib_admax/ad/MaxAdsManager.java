/*
 * Loads and shows AppLovin MAX rewarded and interstitial ads, and falls back from one format to
 * the other when a load fails. Loading starts at loadAd with the rewarded ad. A rewarded load
 * failure starts one interstitial load without retry, and an interstitial load started with retry
 * retries once before falling back to rewarded, so every load chain stops after a bounded number
 * of attempts. showAd shows a ready rewarded ad at once; otherwise it polls every 500 ms until the
 * ad is ready or a load error is recorded, then shows the interstitial or reports the ad as
 * completed. The show methods install display listeners that report through ReadAsFinishListener
 * and call loadAd again when the ad closes or fails to display.
 */
package com.ixderen.read.lib_admax.ad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Holds both ad objects, their load errors, their timing stamps and one polling subscription as
 * instance state, so one instance should serve one screen's ad flow.
 */
public class MaxAdsManager {

    /**
     * Retry limit for interstitial loads started with isRetry. With a limit of 1, the first
     * failure sees counter 0, reloads and raises the counter to 1. The second failure sees 1 >= 1,
     * resets the counter and falls back to rewarded.
     */
    private static final int Max_Retyr_times = 1;
    /**
     * Each theme has one interstitial and one rewarded unit ID; the two getters below choose
     * between them using AppThemesUtils' theme id.
     */
    private static final String ADMOB_INTERSTITIALAD_TASK_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String ADMOB_REWARDEDAD_TASK_ID = "YOUR_REWARDED_AD_UNIT_ID";

    private static final String ADMOB_INTERSTITIALAD_TASK_ID_BOUNOVEL = "YOUR_INTERSTITIAL_AD_UNIT_ID_BOUNOVEL";
    private static final String ADMOB_REWARDEDAD_TASK_ID_BOUNOVEL = "YOUR_REWARDED_AD_UNIT_ID_BOUNOVEL";

    private static final String ADMOB_INTERSTITIALAD_TASK_ID_NOVELTELLS = "YOUR_INTERSTITIAL_AD_UNIT_ID_NOVELTELLS";
    private static final String ADMOB_REWARDEDAD_TASK_ID_NOVELTELLS = "YOUR_REWARDED_AD_UNIT_ID_NOVELTELLS";

    private static final String ADMOB_INTERSTITIALAD_TASK_ID_FORNOVEL = "YOUR_INTERSTITIAL_AD_UNIT_ID_FORNOVEL";
    private static final String ADMOB_REWARDEDAD_TASK_ID_FORNOVEL = "YOUR_REWARDED_AD_UNIT_ID_FORNOVEL";

    private static final String ADMOB_INTERSTITIALAD_TASK_ID_READFUN = "YOUR_INTERSTITIAL_AD_UNIT_ID_READFUN";
    private static final String ADMOB_REWARDEDAD_TASK_ID_READFUN = "YOUR_REWARDED_AD_UNIT_ID_READFUN";

    /**
     * Single polling subscription shared by both branches of showRealAd. Each new poll disposes
     * the previous one first, so only the latest show request can act when an ad becomes ready.
     */
    private Disposable disposable;

    /**
     * Created lazily on the first load and then reused, so its unit ID is fixed by the theme
     * active at that first load.
     */
    private MaxRewardedAd rewardedAd;
    private int rewardedRetryTimes = 0;
    /**
     * Set by a failed rewarded load and cleared when each rewarded load starts; the polling in
     * showRealAd reads it to decide when to stop waiting and fall back.
     */
    private MaxError reWardedLoadAdError;
    /**
     * Set true by onUserRewarded and false on display; the hide callback reads it to decide
     * whether to report a dismissal.
     */
    private boolean reWardedAdCompelete = false;

    /**
     * Created once, like rewardedAd, with the interstitial unit for the theme at first load.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Cleared at the start of each interstitial load and set on failure; the interstitial polling
     * branch stops and falls back once it is non-null.
     */
    private MaxError interstitialLoadAdError;
    /**
     * Counts retries of the current interstitial chain; it is reset to 0 only when the retries run
     * out.
     */
    private int interstitialRetryTimes = 0;
    private boolean interstitialAdCompelete = false;

    /**
     * Empty until a fallback happens. Then it holds "reward" after interstitial retries ran out,
     * or "interstitial" after a rewarded load failed. It is not changed when the first load
     * succeeds.
     */
    private String adType = "";
    private long rewardAdStartTime = 0;
    private long rewardAdEndTime = 0;
    private long interstitialAdStartTime = 0;
    private long interstitialAdEndTime = 0;

    /**
     * Returns end minus start for the format named by adType; any value other than "reward",
     * including the initial empty string, uses the interstitial stamps. For example, a start at
     * 1000 ms and a load callback at 1800 ms give 800. The result is meaningful only after that
     * load's callback has set the end stamp.
     */
    public long getAdLoadTime() {
        if (adType.equals("reward")) {
            return rewardAdEndTime - rewardAdStartTime;
        }
        return interstitialAdEndTime - interstitialAdStartTime;
    }

    public String getAdType() {
        return adType;
    }

    // picks the ad unit for the current app theme
    private String getAppInterstitialAdUnitID() {
        // Theme 2 and any unlisted id, such as 7, both return the default interstitial unit;
        // themes 0, 1, 3 and 4 have their own units.
        int themeId = AppThemesUtils.getInstance().getAppTheme();
        if (themeId == 2) {
            return ADMOB_INTERSTITIALAD_TASK_ID;
        } else if (themeId == 1) {
            return ADMOB_INTERSTITIALAD_TASK_ID_FORNOVEL;
        } else if (themeId == 0) {
            return ADMOB_INTERSTITIALAD_TASK_ID_NOVELTELLS;
        } else if (themeId == 3) {
            return ADMOB_INTERSTITIALAD_TASK_ID_BOUNOVEL;
        } else if (themeId == 4) {
            return ADMOB_INTERSTITIALAD_TASK_ID_READFUN;
        } else {
            return ADMOB_INTERSTITIALAD_TASK_ID;
        }
    }

    // picks the ad unit for the current app theme
    private String getAppRewardedAdUnitID() {
        // Same mapping as the interstitial getter: themes 0, 1, 3 and 4 have their own units, and
        // theme 2 or any other id gets the default rewarded unit.
        int themeId = AppThemesUtils.getInstance().getAppTheme();
        if (themeId == 2) {
            return ADMOB_REWARDEDAD_TASK_ID;
        } else if (themeId == 1) {
            return ADMOB_REWARDEDAD_TASK_ID_FORNOVEL;
        } else if (themeId == 0) {
            return ADMOB_REWARDEDAD_TASK_ID_NOVELTELLS;
        } else if (themeId == 3) {
            return ADMOB_REWARDEDAD_TASK_ID_BOUNOVEL;
        } else if (themeId == 4) {
            return ADMOB_REWARDEDAD_TASK_ID_READFUN;
        } else {
            return ADMOB_REWARDEDAD_TASK_ID;
        }
    }

    /**
     * Entry point for a fresh load chain. loadRewardedAd does not read isRetry, so any rewarded
     * failure leads to exactly one interstitial load with no retry.
     */
    public void loadAd(Activity activity) {
        loadRewardedAd(true, activity);
    }

    public void loadInterstitialAd(boolean isRetry, Activity activity) {
        // Stamping the start and clearing the old error first keeps polling from acting on a
        // failure from an earlier attempt.
        interstitialAdStartTime = System.currentTimeMillis();
        interstitialLoadAdError = null;
        if (interstitialAd == null)
            interstitialAd = new MaxInterstitialAd(getAppInterstitialAdUnitID(), activity);
        // Replaces any listener, including a display listener left by a show method, so load
        // timing and errors are tracked again.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                interstitialAdEndTime = System.currentTimeMillis();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAdEndTime = System.currentTimeMillis();
                interstitialLoadAdError = maxError;
                // Only loads started with isRetry retry or fall back. A load started with false,
                // such as the fallback from rewarded, just records the error, and that ends the
                // chain.
                if (isRetry) {
                    if (interstitialRetryTimes >= Max_Retyr_times) {
                        interstitialRetryTimes = 0;
                        adType = "reward";
                        // Falls back to rewarded without retry. If that fails too, it loads an
                        // interstitial with isRetry false, which does not continue the chain.
                        loadRewardedAd(false, activity);
                    } else {
                        loadInterstitialAd(true, activity);
                        interstitialRetryTimes++;
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The isRetry parameter is not read here. On failure, this load always falls back to a single
     * interstitial load.
     */
    public void loadRewardedAd(boolean isRetry, Activity activity) {
        // Clearing the error before loading lets the polling in showRealAd wait for this attempt's
        // result rather than an old one.
        rewardAdStartTime = System.currentTimeMillis();
        reWardedLoadAdError = null;
        if (rewardedAd == null)
            rewardedAd = MaxRewardedAd.getInstance(getAppRewardedAdUnitID(), activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.e("ReaderParams", "RewardedAd:onAdLoaded:" + maxAd.toString());
                rewardAdEndTime = System.currentTimeMillis();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // Logs the MAX code and message, followed directly by the mediated network's code
                // and message.
                Log.e("ReaderParams", "RewardedAd:onAdFailedToLoad:" + maxError.getCode() + " msg:" + maxError.getMessage() + maxError.getMediatedNetworkErrorCode() + maxError.getMediatedNetworkErrorMessage());
                rewardAdEndTime = System.currentTimeMillis();
                reWardedLoadAdError = maxError;
                // adType records that a fallback to the interstitial happened, so getAdLoadTime
                // then measures the interstitial load.
                adType = "interstitial";
                loadInterstitialAd(false, activity);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        });
        rewardedAd.loadAd();

    }

    /**
     * Always tries the rewarded ad first; the interstitial is used only as the fallback inside
     * showRealAd.
     */
    public void showAd(Activity activity, ReadAsFinishListener listener, String bookId,
                       String chapterId, String chapterIndex, int mode, int taskKind) {
        showRealAd(activity, listener, bookId, chapterId, chapterIndex, mode, taskKind, true);
    }

    private void showRealAd(Activity activity, ReadAsFinishListener listener, String bookId,
                            String chapterId, String chapterIndex,
                            int mode,//0-阅读页 1-任务页
                            int taskKind,//0-签到积分，1-其他积分
                            boolean showReward) {

        // Both branches follow the same pattern: show at once if ready, otherwise show the loading
        // UI and poll until ready or failed.
        if (showReward) {
            // A null rewardedAd skips polling and goes to the direct show, which does nothing when
            // there is no ad, so the listener gets no callback in that case.
            if (rewardedAd != null && !rewardedAd.isReady()) {
                if (null != listener) {
                    listener.onLoaddingShow();
                }
                // Disposes any earlier poll so two pollers never race to show ads for one request.
                if (null != disposable && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // Checks every 500 ms and observes on the main thread, where the ad calls and UI
                // callbacks run. There is no time limit: polling ends only when the ad is ready or
                // an error is recorded.
                disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (rewardedAd != null && rewardedAd.isReady()) {
                                    // Disposing before showing stops later ticks from showing the
                                    // same ad again.
                                    if (null != disposable && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (null != listener) {
                                        listener.onLoaddingHide();
                                    }
                                    if (mode == 0) {
                                        showReadAd(activity, listener, bookId, chapterId, chapterIndex);
                                    } else {
                                        showTaskAd(activity, listener, taskKind);
                                    }
                                } else if (reWardedLoadAdError != null) {
                                    if (null != disposable && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (interstitialAd != null && interstitialAd.isReady()) {
                                        if (null != listener) {
                                            listener.onLoaddingHide();
                                        }
                                        if (mode == 0) {
                                            showReadInterstitialAd(activity, listener, bookId, chapterId, chapterIndex);
                                        } else {
                                            showTaskInterstitialAd(activity, listener, taskKind);
                                        }

                                        // onLoadAd(true) is reported right after the show request,
                                        // without waiting for the interstitial's display or hide
                                        // callbacks. Completion events come from its display callback.
                                        if (null != listener) {//广告异常回调
                                            listener.onLoadAd(true);
                                        }
                                    } else {
                                        // With no ad to show, the completion events are still
                                        // uploaded, so the caller can proceed as if the ad
                                        // finished. This branch reports through
                                        // operLoaddingEmpty(false), while the interstitial branch
                                        // below uses onLoadAd(false).
                                        if (null != listener) {//广告异常回调
                                            listener.onLoaddingHide();
                                            if (mode == 0) {
                                                listener.uploadReaderEvent("read_ads_complete", bookId, chapterId, chapterIndex, "");
                                            } else {
                                                listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                                            }
                                            listener.uploadFbEvent();
                                            listener.operLoaddingEmpty(false);
                                        }
                                        // Starts a new load chain; loadRewardedAd clears the
                                        // rewarded error, so the next show request waits for this
                                        // new attempt.
                                        loadAd(activity);
                                    }
                                }
                            }
                        });
            } else {
                // Reached when rewardedAd is ready or null. Each show method checks readiness
                // itself and does nothing for null.
                if (mode == 0) {
                    showReadAd(activity, listener, bookId, chapterId, chapterIndex);
                } else {
                    showTaskAd(activity, listener, taskKind);
                }
            }
        } else {
            // Mirror of the rewarded branch with the roles swapped: it waits on the interstitial
            // and falls back to rewarded.
            if (interstitialAd != null && !interstitialAd.isReady()) {
                if (null != listener) {
                    listener.onLoaddingShow();
                }
                if (null != disposable && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (interstitialAd != null && interstitialAd.isReady()) {
                                    if (null != disposable && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (null != listener) {
                                        listener.onLoaddingHide();
                                    }
                                    if (mode == 0) {
                                        showReadInterstitialAd(activity, listener, bookId, chapterId, chapterIndex);
                                    } else {
                                        showTaskInterstitialAd(activity, listener, taskKind);
                                    }

                                    // Reported right after the show request, before any display
                                    // callback, as in the rewarded branch's fallback.
                                    if (null != listener) {
                                        listener.onLoadAd(true);
                                    }
                                } else if (interstitialLoadAdError != null) {
                                    if (null != disposable && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    // The rewarded fallback gets no onLoadAd call; its own display
                                    // listener reports the outcome.
                                    if (rewardedAd != null && rewardedAd.isReady()) {
                                        if (null != listener) {
                                            listener.onLoaddingHide();
                                        }
                                        if (mode == 0) {
                                            showReadAd(activity, listener, bookId, chapterId, chapterIndex);
                                        } else {
                                            showTaskAd(activity, listener, taskKind);
                                        }

                                    } else {
                                        // Same no-ad handling as the rewarded branch, but it ends
                                        // with onLoadAd(false) instead of operLoaddingEmpty.
                                        if (null != listener) {//广告异常回调
                                            listener.onLoaddingHide();
                                            if (mode == 0) {
                                                listener.uploadReaderEvent("read_ads_complete", bookId, chapterId, chapterIndex, "");
                                            } else {
                                                listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                                            }
                                            listener.uploadFbEvent();
                                            listener.onLoadAd(false);
                                        }
                                        loadAd(activity);
                                    }
                                }
                            }
                        });
            } else {
                // A null interstitialAd also lands here. The show does nothing, but onLoadAd(true)
                // below is still reported.
                if (mode == 0) {
                    showReadInterstitialAd(activity, listener, bookId, chapterId, chapterIndex);
                } else {
                    showTaskInterstitialAd(activity, listener, taskKind);
                }

                if (null != listener) {
                    listener.onLoadAd(true);
                }
            }

        }
    }

    /**
     * Shows a ready rewarded ad for the reading page and replaces the load listener, so load
     * timing and errors are not tracked until the next loadAd.
     */
    public void showReadAd(Activity activity, ReadAsFinishListener listener, String bookId, String chapterId, String chapterIndex) {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Fires between display and hide when the user earns the reward, so the hide
                    // callback below does not report a dismissal.
                    reWardedAdCompelete = true;
                }

                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Show, complete and reward are all reported as soon as the ad appears, not
                    // when the video finishes. The flag is reset here so a reward from an earlier
                    // show cannot hide this dismissal.
                    reWardedAdCompelete = false;
                    if (null != listener) {
                        listener.uploadReaderEvent("read_ads_show", bookId, chapterId, chapterIndex, "");
                        listener.uploadReaderEvent("read_ads_complete", bookId, chapterId, chapterIndex, "");
                        listener.uploadFbEvent();
                        listener.onEarnedReward();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Reloading first installs the load listener again and prepares the next ad
                    // before the caller handles the dismissal.
                    loadAd(activity);
                    if (null != listener) {
                        listener.onDismiss();
                        // Order traced: display sets false, onUserRewarded sets true, hide then
                        // skips "read_ads_dimiss". Closing before the reward leaves the flag false
                        // and the dismissal is uploaded.
                        if (!reWardedAdCompelete) {
                            listener.uploadReaderEvent("read_ads_dimiss", bookId, chapterId, chapterIndex, "");
                        }
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // Starts a reload so a later show has a fresh ad. The remark is the error code
                    // followed directly by the message, with no separator.
                    loadAd(activity);
                    if (null != listener) {
                        listener.uploadReaderEvent("read_ads_show_faild", bookId, chapterId, chapterIndex, error.getCode() + error.getMessage());
                    }
                }
            });
            rewardedAd.showAd();
        }
    }

    /**
     * Interstitial version of showReadAd. It reports the same reading events, and like it, it
     * reports the reward when the ad is displayed.
     */
    public void showReadInterstitialAd(Activity activity, ReadAsFinishListener listener, String bookId, String chapterId, String chapterIndex) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    interstitialAdCompelete = false;
                    if (null != listener) {
                        listener.uploadReaderEvent("read_ads_show", bookId, chapterId, chapterIndex, "");
                        listener.uploadReaderEvent("read_ads_complete", bookId, chapterId, chapterIndex, "");
                        listener.uploadFbEvent();
                        listener.onEarnedReward();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // loadAd reloads the rewarded ad, not this interstitial, whose display
                    // listener stays installed until loadInterstitialAd is called again.
                    loadAd(activity);
                    if (null != listener) {
                        listener.onDismiss();
                        // Interstitials have no reward callback, so every close is reported as a
                        // dismissal.
                        listener.uploadReaderEvent("read_ads_dimiss", bookId, chapterId, chapterIndex, "");
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // Reports the failure with code and message joined without a separator, and
                    // restarts loading from the rewarded ad.
                    loadAd(activity);
                    if (null != listener) {
                        listener.uploadReaderEvent("read_ads_show_faild", bookId, chapterId, chapterIndex, error.getCode() + error.getMessage());
                    }
                }
            });
            interstitialAd.showAd();
        }
    }

    /**
     * Task-page version of showReadAd. taskKind 0 selects the sign-in event names, such as
     * "task_ads_sign_show", and any other value selects the general ones, such as "task_ads_show".
     */
    public void showTaskAd(Activity activity, ReadAsFinishListener listener, int taskKind) {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    reWardedAdCompelete = true;
                }

                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // The reward is reported on display, as on the reading page, and the flag is
                    // reset for this show.
                    reWardedAdCompelete = false;
                    if (null != listener) {
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_show" : "task_ads_show", "");
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                        listener.uploadFbEvent();
                        listener.onEarnedReward();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    loadAd(activity);
                    if (null != listener) {
                        listener.onDismiss();
                        // The dismissal is uploaded only when onUserRewarded did not fire before
                        // the ad closed.
                        if (!reWardedAdCompelete) {
                            listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_dimiss" : "task_ads_dimiss", "");
                        }
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // Restarts loading and reports the failure under the name for the task kind,
                    // with the code and message concatenated as the remark.
                    loadAd(activity);
                    if (null != listener) {
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_show_faild" : "task_ads_show_faild", error.getCode() + error.getMessage());
                    }
                }
            });
            rewardedAd.showAd();
        }
    }

    /**
     * Task-page interstitial. Its events follow the same taskKind naming as showTaskAd, and with
     * no reward callback every close counts as a dismissal.
     */
    public void showTaskInterstitialAd(Activity activity, ReadAsFinishListener listener, int taskKind) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    interstitialAdCompelete = false;
                    if (null != listener) {
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_show" : "task_ads_show", "");
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                        listener.uploadFbEvent();
                        listener.onEarnedReward();
                    }
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Restarts the load chain from the rewarded ad before the dismissal is
                    // reported.
                    loadAd(activity);
                    if (null != listener) {
                        listener.onDismiss();
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_dimiss" : "task_ads_dimiss", "");
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // Restarts loading and reports the display failure with the code and message
                    // joined without a separator.
                    loadAd(activity);
                    if (null != listener) {
                        listener.uploadTaskEvent(taskKind == 0 ? "task_ads_sign_show_faild" : "task_ads_show_faild", error.getCode() + error.getMessage());
                    }
                }
            });
            interstitialAd.showAd();
        }
    }

    /**
     * Callbacks the caller implements. The loading callbacks bracket the polling wait;
     * onEarnedReward, onDismiss and the upload methods come from the display listeners; onLoadAd
     * and operLoaddingEmpty report the polling outcome.
     */
    public interface ReadAsFinishListener {
        void onLoadAd(boolean isReward);

        void onEarnedReward();

        void onDismiss();

        void uploadFbEvent();

        void uploadReaderEvent(String event_name, String bookId, String chapterId, String chapterIndex, String remark);

        void uploadTaskEvent(String event_name, String remark);

        void onLoaddingShow();

        void onLoaddingHide();

        void operLoaddingEmpty(boolean hidePopu);
    }
}
