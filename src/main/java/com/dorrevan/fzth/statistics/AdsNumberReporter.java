/*
 * Contract for reporting integer ad counters, split by interstitial, video or either.
 */
package com.dorrevan.fzth.statistics;

public interface AdsNumberReporter {
    void reportWatchingInterstitial(int value);
    void reportWatchingVideo(int value);
    void reportWatchingVideoOrInterstitial(int value);
}
