/*
 * Initializes the AppLovin SDK with "max" mediation and, once initialization completes, creates
 * the app-open manager, telling it whether this is the app's first run. Banners, interstitials and
 * rewarded videos are made by static factories that pass the native callback buffer through. Each
 * factory attaches whatever revenue listener is stored at that moment, so setRevenueListener must
 * be called before creating an ad for that ad to get it.
 */
package com.dorrevan.ads;

import android.app.Activity;
import android.content.SharedPreferences;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.nio.ByteBuffer;

public class AdsManager {

    private static MaxAdRevenueListener _revenueListener;

    public static void onCreate(final Activity activity) {

        final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");

        // The preferences file is named after the package and holds only the "firstrun" flag used
        // below.
        final SharedPreferences sharedPrefs = activity.getSharedPreferences(activity.getApplicationContext().getPackageName(), 0);

        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                // Check if this is the first run of the app
                boolean firstRun = false;
                // The missing key defaults to true, so the first initialization flips the flag to
                // false and reports true. Every later launch reports false.
                if (sharedPrefs.getBoolean("firstrun", true)) {
                    // Save it in shared preferences
                    sharedPrefs.edit().putBoolean("firstrun", false).apply();
                    firstRun = true;
                }

                // This assignment happens inside the async callback, so appOpenManager stays null
                // until the SDK finishes initializing.
                appOpenManager = new ApplovinAppOpenManager(activity, firstRun);
            }
        });
    }

    public static void onResume(final Activity activity) {
    }

    public static void onPause(final Activity activity) {
    }

    public static Banner createBanner(final ByteBuffer callback) {

        final AppLovinBanner banner = new AppLovinBanner(callback);
        // A null listener is skipped, so the banner keeps its own default. A listener set later
        // does not reach banners already created.
        if (_revenueListener != null) {
            banner.setRevenueListener(_revenueListener);
        }

        return banner;
    }

    public static Interstitial createInterstitial(final ByteBuffer callback) {

        final AppLovinInterstitial interstitial = new AppLovinInterstitial(callback);
        if (_revenueListener != null) {
            interstitial.setRevenueListener(_revenueListener);
        }

        return interstitial;
    }

    public static RewardedVideo createRewardedVideo(final ByteBuffer callback) {

        final AppLovinRewardedVideo video = new AppLovinRewardedVideo(callback);
        if (_revenueListener != null) {
            video.setRevenueListener(_revenueListener);
        }

        return video;
    }

    public static MediationDebugger createMediationDebugger() {

        return new AppLovinMediationDebugger();
    }

    private static ApplovinAppOpenManager appOpenManager;

    public static void setRevenueListener(final MaxAdRevenueListener listener) {
        _revenueListener = listener;
    }

    /**
     * Always false here, since this class builds AppLovin objects only.
     */
    public static boolean isIronSource() {

        return false;
    }
}
