// Stand-in for the AppLovin MAX SDK (an ad SDK that is not rebuilt here): one SDK per application,
// initialised on the main thread some time after it is asked, as the real one is.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static final long InitialisationMillis = 500;

    private static AppLovinSdk sInstance;

    private final Context _context;
    private String _mediationProvider;
    private AppLovinSdkConfiguration _configuration;

    /** What a test reads or sets: the debugger was opened; the full-screen ads displayed; the revenue that each impression pays. */
    public boolean mediationDebuggerShown;
    public final List<MaxAd> displayedAds = new ArrayList<>();
    public double impressionRevenue;
    /** Rewarded ads, one per ad unit (MaxRewardedAd.getInstance). */
    public final Map<String, MaxRewardedAd> rewardedAds = new HashMap<>();

    private AppLovinSdk(Context context) {
        _context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance._context != application) {
            sInstance = new AppLovinSdk(application);
        }
        return sInstance;
    }

    public void setMediationProvider(String mediationProvider) {
        _mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return _mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            _configuration = new AppLovinSdkConfiguration(_context);
            if (listener != null) {
                listener.onSdkInitialized(_configuration);
            }
        }, InitialisationMillis);
    }

    public boolean isEnabled() {
        return _configuration != null;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return _configuration;
    }

    public void showMediationDebugger() {
        mediationDebuggerShown = true;
    }
}
