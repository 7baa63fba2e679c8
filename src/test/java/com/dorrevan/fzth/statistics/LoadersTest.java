package com.dorrevan.fzth.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.cocos2dx.cpp.WebTest;
import org.cocos2dx.cpp.natives.NativeCalls;
import org.junit.Test;

public class LoadersTest extends WebTest {
    private static final String Rates = "{\"interstitial\":12.5,\"reward\":30,\"payout\":2,\"sessionsCountToReport\":3,\"adsCountToReport\":4}";

    @Test
    public void remoteSettingsAreLoadedFromTheSettingsUrl() throws Exception {
        answer(Rates);
        new RemoteSettingsLoader(cpp).load();
        NativeCalls.Call loaded = awaitNative("onLoaded", 1).get(0);
        assertSame(cpp, loaded.arg(0));
        RemoteSettings settings = (RemoteSettings) loaded.arg(1);
        assertEquals(0.0125, settings.getValuePerInterstitial(), 1e-12);
        assertEquals(0.03, settings.getValuePerRewardedVideo(), 1e-12);
        assertEquals(2, settings.getMinValueToReport(), 0);
        assertEquals(3, settings.getSessionsCountToReport());
        assertEquals(4, settings.getAdsCountToReport());

        RecordedRequest request = request(1000);
        assertEquals("GET", request.getMethod());
        assertEquals("/api/rate?version=droid&bundle_id=com.tatwipe.hobo", request.getPath());
    }

    @Test
    public void adRevenueRatesAreLoadedFromTheStatsService() throws Exception {
        answer(Rates);
        new AdsRevenueInfoLoader(cpp).load();
        assertEquals(List.of(cpp, 0.0125, 0.03, 2.0), awaitNative("onLoaded", 1).get(0).args());
        assertEquals("/api/rate?version=droid&bundle_id=com.example.game", request(1000).getPath());
    }

    @Test
    public void aMissingValueABodyThatIsNotJsonOrNoAnswerFails() throws Exception {
        MockResponse[] answers = {
                new MockResponse().setBody("{\"interstitial\":1,\"reward\":2}"),
                new MockResponse().setBody("{\"reward\":2,\"payout\":1}"),
                new MockResponse().setBody("<html>"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) };
        int failures = 0;
        for (MockResponse response : answers) {
            answer(response);
            new RemoteSettingsLoader(cpp).load();
            awaitNative("onFailed", ++failures);
            answer(response);
            new AdsRevenueInfoLoader(cpp).load();
            awaitNative("onFailed", ++failures);
        }
        assertEquals(8, NativeCalls.of("onFailed").size());
        assertEquals(0, NativeCalls.of("onLoaded").size());
    }
}
