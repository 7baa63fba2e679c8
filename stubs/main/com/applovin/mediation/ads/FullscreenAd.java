// Part of the AppLovin MAX SDK stand-in: what interstitial, rewarded and app-open ads share.
// A load fills only once the SDK is initialised; a show displays the ad, pays its revenue and hides
// it. Listeners are called later on the main thread, as the real SDK calls them.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

abstract class FullscreenAd {
    static final int SdkNotInitialisedError = -1;
    static final int NoAdReadyError = -2;
    static final String NetworkName = "AppLovin";

    final Handler _mainThread = new Handler(Looper.getMainLooper());
    final AppLovinSdk _sdk;
    final String _adUnitId;
    private final MaxAdFormat _format;
    MaxAdListener _listener;
    private MaxAdRevenueListener _revenueListener;
    private MaxAd _loadedAd;

    FullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        _sdk = AppLovinSdk.getInstance(context);
        _adUnitId = adUnitId;
        _format = format;
    }

    public void setListener(MaxAdListener listener) {
        _listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        _revenueListener = listener;
    }

    public void loadAd() {
        _mainThread.post(() -> {
            if (_sdk.isEnabled()) {
                _loadedAd = new MaxAd(_format, _adUnitId, _sdk.impressionRevenue, null, NetworkName);
                _listener.onAdLoaded(_loadedAd);
            } else {
                _listener.onAdLoadFailed(_adUnitId, new MaxError(SdkNotInitialisedError));
            }
        });
    }

    public boolean isReady() {
        return _loadedAd != null;
    }

    public void showAd() {
        final MaxAd ad = _loadedAd;
        _loadedAd = null;
        _mainThread.post(() -> {
            if (ad == null) {
                _listener.onAdDisplayFailed(null, new MaxError(NoAdReadyError));
                return;
            }
            _sdk.displayedAds.add(ad);
            _listener.onAdDisplayed(ad);
            if (_revenueListener != null) {
                _revenueListener.onAdRevenuePaid(ad);
            }
            onDisplayed(ad);
            _listener.onAdHidden(ad);
        });
    }

    void onDisplayed(MaxAd ad) {
    }
}
