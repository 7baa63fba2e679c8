/*
 * Sends a few game events to AppsFlyer: interstitial and rewarded-video views as fixed event
 * names, purchases as the standard purchase event with revenue, and a day-based reward event. Each
 * call fetches the library singleton and the app context from the current Cocos2d-x activity. The
 * other contract methods have empty bodies.
 */
package com.dorrevan.fzth.statistics;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppsFlyerReporter implements PurchaseReporter, AdsReporter, AdsNumberReporter, AdsTimeCountReporter {

    private AppsFlyerLib _appsFlyer = AppsFlyerLib.getInstance();

    @Override
    public void reportInterstitial(String location, float time) {
        // Location and time are ignored; only the fact of the view is logged, with no values.
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "af_ad_view_interstitial", null);
    }

    @Override
    public void reportPurchase(CharacterInfo info, Product product, String location) {
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // Revenue, currency and content id come from the Product; the character info and location
        // are not sent.
        eventValues.put(AFInAppEventParameterName.REVENUE, Double.valueOf(product.price));
        eventValues.put(AFInAppEventParameterName.CURRENCY, product.currency);
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, product.name);

        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity().getApplicationContext(), AFInAppEventType.PURCHASE, eventValues);
    }

    @Override
    public void reportWatchingVideo(String location, float time) {
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "af_ad_view_rewarded", null);
    }

    @Override
    public void reportClick(int adIndex) {

    }

    @Override
    public void reportInterstitialLoaded(float time) {

    }

    @Override
    public void reportVideoUnavailable(String component, int result) {

    }

    @Override
    public void reportWatchingInterstitial(int value) {

    }

    @Override
    public void reportWatchingVideo(int value) {

    }

    @Override
    public void reportWatchingVideoOrInterstitial(int value) {

    }

    @Override
    public void reportWatchingVideoRequest(String location) {

    }

    @Override
    public void reportWatchingVideoLoaded(float time) {

    }

    @Override
    public void reportPurchase(CharacterInfo info, Product product, Purchase purchase, String location) {
        // Same as the three-argument purchase report; the billing Purchase is not used.
        reportPurchase(info, product, location);
    }

    @Override
    public void reportPurchaseUsd(CharacterInfo info, Product product, String location) {

    }

    @Override
    public void reportDay(int value) {
        // Any value above 1 logs the first event name and anything else logs the second. For
        // example, value 3 gives 3D_50Rewarded, while 1, 0 or a negative value gives
        // 1D_20Rewarded.
        if (value > 1) {
            AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "3D_50Rewarded", null);
        } else {
            AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity().getApplicationContext(), "1D_20Rewarded", null);
        }
    }
}
