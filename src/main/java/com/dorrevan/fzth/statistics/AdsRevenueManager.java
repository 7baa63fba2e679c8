/*
 * Sets up ad revenue tracking when the activity is created. AppsFlyer ad revenue is initialised
 * with the application first, and only then is an AppLovin-to-AppsFlyer forwarder handed to
 * AdsManager. The resume and pause hooks do nothing.
 */
package com.dorrevan.fzth.statistics;

import android.app.Activity;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.dorrevan.ads.AdsManager;

public class AdsRevenueManager {
    public static void onCreate(Activity activity) {
        AppsFlyerAdRevenue.Builder conversionBuilder = new AppsFlyerAdRevenue.Builder(activity.getApplication());
        AppsFlyerAdRevenue.initialize(conversionBuilder.build());
        AdsManager.setRevenueListener(new AppLovinToAppsFlyerRevenueProvider());
    }

    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
}
