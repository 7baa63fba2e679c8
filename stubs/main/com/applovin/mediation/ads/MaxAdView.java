// Stand-in for the AppLovin MAX SDK's banner view: a plain view that loads once the SDK is
// initialised, pays the revenue of each banner it loads, and keeps its auto refresh state.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Extends View, where the MAX SDK's MaxAdView is a RelativeLayout.
 */
public class MaxAdView extends View {
    private final AppLovinSdk _sdk;
    private final String _adUnitId;
    private MaxAdViewAdListener _listener;
    private MaxAdRevenueListener _revenueListener;
    private boolean _autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        _sdk = AppLovinSdk.getInstance(activity);
        _adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        _listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        _revenueListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!_sdk.isEnabled()) {
                _listener.onAdLoadFailed(_adUnitId, new MaxError(FullscreenAd.SdkNotInitialisedError));
                return;
            }
            MaxAd ad = new MaxAd(MaxAdFormat.BANNER, _adUnitId, _sdk.impressionRevenue, null, FullscreenAd.NetworkName);
            _listener.onAdLoaded(ad);
            if (_revenueListener != null) {
                _revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /**
     * Only sets the flag and nothing ever reloads, while the MAX SDK's banner refreshes itself
     * periodically with auto refresh on.
     */
    public void startAutoRefresh() {
        _autoRefresh = true;
    }

    public void stopAutoRefresh() {
        _autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return _autoRefresh;
    }
}
