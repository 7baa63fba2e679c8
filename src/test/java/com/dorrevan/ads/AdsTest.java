package com.dorrevan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.dorrevan.fzth.statistics.AppLovinToAppsFlyerRevenueProvider;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppTest;
import org.cocos2dx.cpp.natives.NativeCalls;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTest {

    private MaxAdView bannerView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (MaxAdView) content.getChildAt(content.getChildCount() - 1);
    }

    private static int gravity(View view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    private static void backgroundAndBack(ActivityController<AppActivity> controller) {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void appOpenAdShowsOnReturnToForegroundButNotInTheFirstRunNorOnReCreation() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        backgroundAndBack(controller);
        assertTrue(sdk.displayedAds.isEmpty());

        ActivityController<AppActivity> secondRun = Robolectric.buildActivity(AppActivity.class).setup();
        idleFor(AppLovinSdk.InitialisationMillis);
        backgroundAndBack(secondRun);
        assertEquals(1, sdk.displayedAds.size());
        assertSame(MaxAdFormat.APP_OPEN, sdk.displayedAds.get(0).getFormat());
        assertEquals("app-open-ad-unit", sdk.displayedAds.get(0).getAdUnitId());

        backgroundAndBack(secondRun);
        assertEquals("the next ad was loaded after the first was hidden", 2, sdk.displayedAds.size());

        secondRun.recreate();
        idleFor(AppLovinSdk.InitialisationMillis);
        assertEquals("a re-created activity shows none", 2, sdk.displayedAds.size());
        backgroundAndBack(secondRun);
        assertEquals("only the re-created activity's manager shows one", 3, sdk.displayedAds.size());
    }

    @Test
    public void bannerIsMadeHiddenAtTheTopAndShowsHidesAndMoves() {
        Banner banner = AdsManager.createBanner(cpp);
        idle();
        MaxAdView view = bannerView();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(Gravity.TOP, gravity(view));
        assertFalse(view.isAutoRefreshing());
        assertTrue(NativeCalls.of("onChangeVisibility").isEmpty());

        banner.show();
        idle();
        assertTrue(banner.isVisible());
        assertTrue(view.isAutoRefreshing());
        assertEquals(true, NativeCalls.of("onChangeVisibility").get(0).arg(1));
        assertSame(cpp, NativeCalls.of("onChangeVisibility").get(0).arg(0));

        banner.setLocation(Banner.Location.Down);
        assertEquals(Gravity.BOTTOM, gravity(view));
        assertEquals(Banner.Location.Down, banner.getLocation());

        banner.hide();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(view.isAutoRefreshing());
        assertEquals(false, NativeCalls.of("onChangeVisibility").get(1).arg(1));

        ((AppLovinBanner) banner).onAdClicked(null);
        idle();
        assertEquals(1, NativeCalls.of("onClicked").size());
    }

    @Test
    public void bannerShowsOnlyOnceLoadedAndHideCancelsAPendingShow() {
        Banner banner = AdsManager.createBanner(cpp);
        banner.show();
        assertFalse("not shown before its load finished", banner.isVisible());
        idle();
        assertTrue(banner.isVisible());
        assertEquals(1, NativeCalls.of("onChangeVisibility").size());

        Banner other = AdsManager.createBanner(cpp);
        other.show();
        other.hide();
        idle();
        assertFalse(other.isVisible());
        assertEquals(1, NativeCalls.of("onChangeVisibility").size());
    }

    @Test
    public void interstitialLoadsShowsAndLoadsTheNext() {
        Interstitial interstitial = AdsManager.createInterstitial(cpp);
        idle();
        assertEquals(1, NativeCalls.of("onStartLoad").size());
        assertEquals(1, NativeCalls.of("onLoaded").size());

        interstitial.show();
        idle();
        assertEquals(1, NativeCalls.of("onShown").size());
        assertEquals(2, NativeCalls.of("onLoaded").size());

        ((AppLovinInterstitial) interstitial).onAdClicked(null);
        ((AppLovinInterstitial) interstitial).onAdDisplayFailed(null, new MaxError(-23));
        idle();
        assertEquals(1, NativeCalls.of("onClicked").size());
        assertEquals("a failed display counts as shown", 2, NativeCalls.of("onShown").size());
        assertEquals(3, NativeCalls.of("onStartLoad").size());
    }

    @Test
    public void interstitialShowWithNoAdReadyDoesNothing() {
        Interstitial interstitial = AdsManager.createInterstitial(cpp);
        interstitial.show();
        idle();
        assertTrue(NativeCalls.of("onShown").isEmpty());
        assertTrue(AppLovinSdk.getInstance(activity).displayedAds.isEmpty());
    }

    @Test
    public void rewardedVideoRewardsAtLeastOneAndLoadsTheNext() {
        RewardedVideo video = AdsManager.createRewardedVideo(cpp);
        idle();
        assertEquals(1, NativeCalls.of("onLoaded").size());

        video.show();
        idle();
        assertEquals(1, NativeCalls.of("onReward").get(0).arg(1));
        assertEquals(1, NativeCalls.of("onShown").size());
        assertEquals(2, NativeCalls.of("onLoaded").size());

        MaxRewardedAd.getInstance("rewarded-ad-unit", activity).rewardAmount = 5;
        video.show();
        idle();
        assertEquals(5, NativeCalls.of("onReward").get(1).arg(1));
    }

    @Test
    public void rewardedVideoFailuresReachTheNativeSideWithTheirCodes() {
        AppLovinRewardedVideo video = (AppLovinRewardedVideo) AdsManager.createRewardedVideo(cpp);
        idle();

        video.onAdDisplayFailed(null, new MaxError(-23));
        idle();
        assertEquals(-23, NativeCalls.of("onFailToShow").get(0).arg(1));
        assertEquals("a failed display starts a new load", 2, NativeCalls.of("onLoaded").size());

        video.onAdLoadFailed("rewarded-ad-unit", new MaxError(204));
        idle();
        assertEquals(204, NativeCalls.of("onFailToLoad").get(0).arg(1));
        assertEquals(2, NativeCalls.of("onStartLoad").size());
        idleFor(2000);
        assertEquals("retried after 2 s", 3, NativeCalls.of("onStartLoad").size());

        video.onAdClicked(null);
        idle();
        assertEquals(1, NativeCalls.of("onClicked").size());
    }

    @Test
    public void mediationDebuggerOpensTheSdksDebugger() {
        AdsManager.createMediationDebugger().show();
        assertTrue(AppLovinSdk.getInstance(activity).mediationDebuggerShown);
    }

    @Test
    public void adRevenueReachesAppsFlyer() {
        AppLovinSdk.getInstance(activity).impressionRevenue = 0.02;
        Interstitial interstitial = AdsManager.createInterstitial(cpp);
        idle();
        interstitial.show();
        idle();

        assertEquals(1, AppsFlyerAdRevenue.loggedRevenues.size());
        Map<String, Object> revenue = AppsFlyerAdRevenue.loggedRevenues.get(0);
        assertEquals("AppLovin", revenue.get("monetizationNetwork"));
        assertEquals(MediationNetwork.applovinmax, revenue.get("mediationNetwork"));
        assertEquals("USD", revenue.get("currency"));
        assertEquals(0.02, (double) revenue.get("revenue"), 1e-9);
        assertEquals("US", revenue.get("country"));
        assertEquals("interstitial-ad-unit", revenue.get("ad_unit"));
        assertEquals("INTERSTITIAL", revenue.get("ad_type"));
        assertFalse(revenue.containsKey("placement"));
    }

    @Test
    public void onlyAdsMadeAfterTheRevenueListenerReportRevenue() {
        AdsManager.setRevenueListener(null);
        RewardedVideo video = AdsManager.createRewardedVideo(cpp);
        AdsManager.setRevenueListener(new AppLovinToAppsFlyerRevenueProvider());
        Banner banner = AdsManager.createBanner(cpp);
        idle();
        video.show();
        idle();

        assertEquals(1, AppsFlyerAdRevenue.loggedRevenues.size());
        assertEquals("BANNER", AppsFlyerAdRevenue.loggedRevenues.get(0).get("ad_type"));
    }

    @Test
    public void eachAppLovinFormatIsMappedToItsAppsFlyerType() {
        AppLovinToAppsFlyerRevenueProvider provider = new AppLovinToAppsFlyerRevenueProvider();
        MaxAdFormat[] formats = { MaxAdFormat.BANNER, MaxAdFormat.LEADER, MaxAdFormat.INTERSTITIAL, MaxAdFormat.REWARDED,
                MaxAdFormat.REWARDED_INTERSTITIAL, MaxAdFormat.NATIVE, MaxAdFormat.APP_OPEN };
        String[] types = { "BANNER", "BANNER", "INTERSTITIAL", "REWARDED", "REWARDED", "NATIVE", "APPOPEN" };
        for (MaxAdFormat format : formats) {
            provider.onAdRevenuePaid(new MaxAd(format, "unit", 0.5, "main_menu", "Network"));
        }
        for (int i = 0; i < types.length; i++) {
            Map<String, Object> revenue = AppsFlyerAdRevenue.loggedRevenues.get(i);
            assertEquals(types[i], revenue.get("ad_type"));
            assertEquals("main_menu", revenue.get("placement"));
            assertEquals("unit", revenue.get("ad_unit"));
        }
    }

    @Test
    public void ironSourceInterstitialLoadsShowsClicksAndRetries() {
        IronSourceInterstitial interstitial = new IronSourceInterstitial(cpp);
        idle();
        assertEquals(1, NativeCalls.of("onLoaded").size());

        interstitial.show();
        idle();
        assertEquals(1, NativeCalls.of("onShown").size());
        assertEquals(2, NativeCalls.of("onLoaded").size());

        interstitial.onInterstitialAdClicked();
        interstitial.onInterstitialAdShowFailed(new IronSourceError(509));
        idle();
        assertEquals(1, NativeCalls.of("onClicked").size());
        assertEquals(2, NativeCalls.of("onShown").size());

        interstitial.onInterstitialAdLoadFailed(new IronSourceError(1158));
        idleFor(59000);
        assertEquals(3, NativeCalls.of("onLoaded").size());
        idleFor(1000);
        assertEquals("retried after a minute", 4, NativeCalls.of("onLoaded").size());
    }

    @Test
    public void ironSourceRewardedVideoRewardsAndReportsEachEvent() {
        IronSourceRewardedVideo video = new IronSourceRewardedVideo(cpp);
        idle();
        assertTrue(video.isAvailable());
        assertEquals(true, NativeCalls.of("onStatusChanged").get(0).arg(1));

        video.show();
        idle();
        assertEquals(1, NativeCalls.of("onReward").get(0).arg(1));
        assertTrue("closing is reported after 500 ms", NativeCalls.of("onShown").isEmpty());
        idleFor(500);
        assertEquals(1, NativeCalls.of("onShown").size());

        video.onRewardedVideoAdRewarded(new Placement(0));
        video.onRewardedVideoAdShowFailed(new IronSourceError(509));
        video.onRewardedVideoAdClicked(null);
        idle();
        assertEquals(1, NativeCalls.of("onReward").get(1).arg(1));
        assertEquals(509, NativeCalls.of("onFailToShow").get(0).arg(1));
        assertEquals(1, NativeCalls.of("onClicked").size());
    }
}
