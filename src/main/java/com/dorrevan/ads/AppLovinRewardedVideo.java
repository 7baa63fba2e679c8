/*
 * Adapts a MAX rewarded ad to the RewardedVideo base class. The constructor gets the ad for the
 * configured unit and starts the first load on the UI thread. SDK callbacks map to base-class
 * hooks that notify native code on the GL thread. Unlike the interstitial, load and display
 * failures pass the SDK error code on, and the reward is reported apart from the close.
 */
package com.dorrevan.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.tatwipe.hobo.R;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppLovinRewardedVideo extends RewardedVideo implements MaxRewardedAdListener
{
    private AppLovinSdk _appLovinSDK;
    private MaxRewardedAd _video;

    AppLovinRewardedVideo(ByteBuffer ccpObject) {
        super(ccpObject);

        Activity activity = Cocos2dxHelper.getActivity();
        _appLovinSDK = AppLovinSdk.getInstance(activity);
        _video = MaxRewardedAd.getInstance(activity.getString(R.string.AppLovinRewardedVideoIdentifier), activity);
         _video.setListener(this);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    @Override
    protected void load() {
        // A disabled SDK calls onFailed() with no code, which retries after the base delay without
        // telling native code; onStartLoading is still reported.
        if (!_appLovinSDK.isEnabled()) {
            onFailed();
        }
        else {
            _video.loadAd();
        }

        onStartLoading();
    }

    @Override
    public void onAdClicked(MaxAd ad) { onClicked(); }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    /**
     * The error code goes to native code, and notShown also requests a new ad at once.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { notShown(error.getCode()); }

    @Override
    public void onAdHidden(MaxAd ad) { onShown(); }

    @Override
    public void onAdLoaded(MaxAd ad) { onLoaded(); }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) { onFailed(error.getCode()); }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {}

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {}

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // The amount is raised to at least 1, so a reward of 0 or less is reported as 1.
        onReward(Math.max(reward.getAmount(), 1));
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        _video.setRevenueListener(revenueListener);
    }

    @Override
    public void show() {
        // With no ready ad this does nothing and no callback fires.
        if (_video.isReady()) {
            _video.showAd();
        }
    }
}
