// Stand-in for the IronSource mediation SDK (an ad SDK that is not rebuilt here). An interstitial is
// ready once loaded; a rewarded video loads by itself once its listener is set. Listeners are called
// later on the main thread, as the real SDK calls them.
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public static final int NoAdsToShowError = 509;

    /** The placement that rewarded videos reward with; a test may replace it. */
    public static Placement rewardedVideoPlacement = new Placement(1);

    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    /**
     * Loading always succeeds here, so onInterstitialAdLoadFailed is never called, unlike the SDK,
     * where a load can fail.
     */
    public static void loadInterstitial() {
        post(() -> {
            sInterstitialReady = true;
            sInterstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        post(() -> {
            if (!ready) {
                sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(NoAdsToShowError));
                return;
            }
            sInterstitialListener.onInterstitialAdOpened();
            sInterstitialListener.onInterstitialAdShowSucceeded();
            sInterstitialListener.onInterstitialAdClosed();
        });
    }

    /**
     * Loading starts as soon as the listener is set and needs no IronSource.init call, while the
     * SDK loads rewarded videos only after it is initialised.
     */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
        sRewardedVideoAvailable = false;
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        post(() -> {
            sRewardedVideoAvailable = true;
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final boolean available = sRewardedVideoAvailable;
        sRewardedVideoAvailable = false;
        // The whole ad plays out in one posted runnable, and onRewardedVideoAdClicked is never
        // called here.
        post(() -> {
            if (!available) {
                sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(NoAdsToShowError));
                return;
            }
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
            sRewardedVideoListener.onRewardedVideoAdOpened();
            sRewardedVideoListener.onRewardedVideoAdStarted();
            sRewardedVideoListener.onRewardedVideoAdEnded();
            sRewardedVideoListener.onRewardedVideoAdRewarded(rewardedVideoPlacement);
            sRewardedVideoListener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }
}
