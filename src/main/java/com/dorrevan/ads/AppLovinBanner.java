/*
 * Wraps an AppLovin MAX banner view for the shared Banner logic. The constructor creates the view,
 * adds it to the activity's content view on the UI thread, places it at the top, hides it and
 * starts the first load. SDK load results are passed to onFinishLoading or onFailedToLoad, and the
 * base class decides from them when to show the banner. Layout and visibility changes are posted
 * to the UI thread, and auto-refresh runs only while the banner is visible.
 */
package com.dorrevan.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.tatwipe.hobo.R;

import java.nio.ByteBuffer;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppLovinBanner extends Banner implements MaxAdViewAdListener
{
    private AppLovinSdk _appLovinSDK;
    private MaxAdView _banner;

    // DIPs - Device Independent Pixels
    private int _heightInPoints;
    // Actual Pixels
    private int _heightInPixels;

    public AppLovinBanner(ByteBuffer ccpObject) {
        super(ccpObject);

        Activity activity = Cocos2dxHelper.getActivity();
        _appLovinSDK = AppLovinSdk.getInstance(activity);
        // The height is 90 dp on tablets and 50 dp otherwise; dpToPx converts it for the layout
        // height, so 50 dp at a density of 2.0 gives 100 px.
        _heightInPoints = AppLovinSdkUtils.isTablet(activity) ? 90 : 50;
        _heightInPixels = AppLovinSdkUtils.dpToPx(activity, _heightInPoints);

        _banner = new MaxAdView(activity.getString(R.string.AppLovinBannerIdentifier), activity);
        _banner.setListener(this);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content view is a FrameLayout, so the FrameLayout.LayoutParams set in
                // setLocation place the banner by gravity.
                var viewGroup = (ViewGroup)activity.findViewById(android.R.id.content);
                viewGroup.addView(_banner);

                // Up is also the base class default, so the stored location and the view's gravity
                // agree from the start.
                setLocation(Location.Up);

                // The banner starts hidden with auto-refresh stopped, and the base class shows it
                // once a load has finished and show() has been requested.
                setVisible(false);
                load();
            }
        });
    }

    @Override
    public float getHeightInPoints() { return _heightInPoints; }

    @Override
    public boolean isVisible() { return _banner.getVisibility() == View.VISIBLE; }

    @Override
    protected void load() {
        // If the SDK is disabled, loadAd is not called; reporting a failure makes the base class
        // retry after its delay.
        if (!_appLovinSDK.isEnabled()) {
            onFailedToLoad();
        }
        else {
            _banner.loadAd();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) { onClicked(); }

    @Override
    public void onAdCollapsed(MaxAd ad) {}

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {}

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) { onFailedToLoad(); }

    @Override
    public void onAdLoaded(MaxAd ad) { onFinishLoading(); }

    @Override
    public void setLocation(int location) {
        super.setLocation(location);

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any value other than Location.Up, Down included, puts the banner at the bottom.
                int gravity = (location == Location.Up) ? Gravity.TOP : Gravity.BOTTOM;
                var params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, _heightInPixels, gravity);
                _banner.setLayoutParams(params);
            }
        });
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        _banner.setRevenueListener(revenueListener);
    }

    @Override
    protected void setVisible(boolean visible) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE means a hidden banner takes no layout space, and isVisible reads this same
                // flag.
                _banner.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    _banner.startAutoRefresh();
                } else {
                    _banner.stopAutoRefresh();
                }
            }
        });
    }
}
