/*
 * Contract for ad analytics events: load times, shows with a location and time, video requests,
 * unavailability results and clicks by ad index.
 */
package com.dorrevan.fzth.statistics;

public interface AdsReporter {
    void reportWatchingVideoLoaded(float time);
    void reportWatchingVideo(String location, float time);
    void reportInterstitialLoaded(float time);
    void reportInterstitial(String location, float time);
    void reportWatchingVideoRequest(String location);
    void reportVideoUnavailable(String component, int result);

    void reportClick(int adIndex);
}
