/*
 * Adapts a MAX interstitial to the Interstitial base class. The constructor creates the ad for the
 * configured unit and starts the first load on the UI thread. SDK callbacks map to base-class
 * hooks that notify native code. A closed ad and a failed display are both reported as shown, and
 * either one starts the next load.
 */
package com.dorrevan.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.tatwipe.hobo.R;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppLovinInterstitial extends Interstitial implements MaxAdListener
{
    private AppLovinSdk _appLovinSDK;
    private MaxInterstitialAd _interstitial;

    public AppLovinInterstitial(ByteBuffer ccpObject) {
        super(ccpObject);

        Activity activity = Cocos2dxHelper.getActivity();
        _appLovinSDK = AppLovinSdk.getInstance(activity);
        _interstitial = new MaxInterstitialAd(activity.getString(R.string.AppLovinInterstitialIdentifier), activity);
        _interstitial.setListener(this);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    @Override
    protected void load() {
        // When the SDK is disabled, onFailed schedules a retry one minute later, and
        // onStartLoading is reported in both branches.
        if (!_appLovinSDK.isEnabled()) {
            onFailed();
        }
        else {
            _interstitial.loadAd();
        }

        onStartLoading();
    }

    @Override
    public void onAdClicked(MaxAd ad) { onClicked(); }

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    /**
     * A display failure is treated as shown, so native code gets its shown event and a new ad is
     * requested.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { onShown(); }

    @Override
    public void onAdHidden(MaxAd ad) { onShown(); }

    @Override
    public void onAdLoaded(MaxAd ad) { onLoaded(); }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) { onFailed(); }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        _interstitial.setRevenueListener(revenueListener);
    }

    @Override
    public void show() {
        // With no ready ad this does nothing and no callback fires.
        if (_interstitial.isReady()) {
            _interstitial.showAd();
        }
    }
}
