package com.dorrevan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.AppTest;
import org.cocos2dx.cpp.natives.NativeCalls;
import org.junit.Test;

/** Ads made before the SDK has finished initialising: each load fails and is retried after its delay. */
public class AdsBeforeSdkInitTest extends AppTest {

    @Override
    protected boolean initialiseSdkAtStart() {
        return false;
    }

    @Test
    public void bannerLoadIsRetriedAfterSixSeconds() {
        Banner banner = AdsManager.createBanner(cpp);
        banner.show();
        idleFor(5900);
        assertFalse(banner.isVisible());
        idleFor(100);
        assertTrue(banner.isVisible());
    }

    @Test
    public void interstitialLoadIsRetriedAfterAMinute() {
        AdsManager.createInterstitial(cpp);
        idleFor(59000);
        assertEquals(1, NativeCalls.of("onStartLoad").size());
        assertTrue(NativeCalls.of("onLoaded").isEmpty());
        idleFor(1000);
        assertEquals(2, NativeCalls.of("onStartLoad").size());
        assertEquals(1, NativeCalls.of("onLoaded").size());
    }

    @Test
    public void rewardedVideoLoadIsRetriedAfterTwoSecondsWithoutAFailureCode() {
        AdsManager.createRewardedVideo(cpp);
        idleFor(1900);
        assertTrue(NativeCalls.of("onLoaded").isEmpty());
        idleFor(100);
        assertEquals(1, NativeCalls.of("onLoaded").size());
        assertTrue(NativeCalls.of("onFailToLoad").isEmpty());
    }
}
