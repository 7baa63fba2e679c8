package com.dorrevan.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.tatwipe.hobo.R;

/**
 * Shows an app-open ad each time the app comes back to the foreground, but never in the first run.
 * After an ad is hidden or fails to show, the next one is loaded.
 * It stops listening once the activity it was made for is destroyed, so a re-created activity's manager replaces it.
 */
public class ApplovinAppOpenManager implements MaxAdListener, Application.ActivityLifecycleCallbacks
{
    private final MaxAppOpenAd _appOpenAd;
    private final Context _context;
    private final boolean _firstRun;
    private boolean _wentToBackground;

    public ApplovinAppOpenManager(Context context, boolean firstRun) {
        _firstRun = firstRun;
        _context = context;

        _appOpenAd = new MaxAppOpenAd(context.getString(R.string.AppLovinAppOpenIdentifier), context);
        _appOpenAd.setListener(this);
        _appOpenAd.loadAd();

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    private void showAdIfReady() {
        if (!_firstRun && _appOpenAd.isReady()) {
            _appOpenAd.showAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Coming back from the background: the activity starts again after it was stopped.
        if (_wentToBackground) {
            _wentToBackground = false;
            showAdIfReady();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) { _wentToBackground = true; }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == _context) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {}

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {}

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) { _appOpenAd.loadAd(); }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) { _appOpenAd.loadAd(); }
}
