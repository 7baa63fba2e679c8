/*
 * Integer codes for ad kinds: interstitial 0, rewarded video 1, banner 2.
 */
package com.dorrevan.fzth.statistics;

public interface AdType {
    int Interstitial = 0;
    int RewardedVideo = 1;
    int Banner = 2;
}
