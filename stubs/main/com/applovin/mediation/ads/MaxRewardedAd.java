// Stand-in for the AppLovin MAX SDK's rewarded ad: one per ad unit; a show rewards the user.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd extends FullscreenAd {
    /** The amount that the ad unit is set to reward; a test may set it. */
    public int rewardAmount;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return AppLovinSdk.getInstance(activity).rewardedAds.computeIfAbsent(adUnitId, unit -> new MaxRewardedAd(unit, activity));
    }

    @Override
    void onDisplayed(MaxAd ad) {
        MaxRewardedAdListener listener = (MaxRewardedAdListener) _listener;
        listener.onRewardedVideoStarted(ad);
        listener.onRewardedVideoCompleted(ad);
        listener.onUserRewarded(ad, new MaxReward(rewardAmount));
    }
}
