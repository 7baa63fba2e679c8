/*
 * Receives paid-ad revenue callbacks from AppLovin MAX and forwards each one to AppsFlyer's ad
 * revenue logger. Each event carries the ad's network name, the MAX mediation tag, US dollars as
 * currency and the revenue amount. It also carries a map of country, ad unit, mapped ad type and
 * placements.
 */
package com.dorrevan.fzth.statistics;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppLovinToAppsFlyerRevenueProvider implements MaxAdRevenueListener {

    /**
     * Built once in the constructor and only read afterwards; keyed by format display name.
     */
    private final Map<String, AppsFlyerAdNetworkEventType> _adTypeConvertTable;

    private String convertAdType(MaxAdFormat adFormat) {
        // The table's keys are display names. A format with no match is passed on as its label.
        if (_adTypeConvertTable.containsKey(adFormat.getDisplayName())) {
            // The mapped AppsFlyer type is sent through toString(). For example, LEADER and BANNER
            // formats both yield the text of the BANNER constant.
            return _adTypeConvertTable.get(adFormat.getDisplayName()).toString();
        } else {
            return adFormat.getLabel();
        }
    }

    private Map<String, AppsFlyerAdNetworkEventType> createAdTypeConvertTable() {
        Map<String, AppsFlyerAdNetworkEventType> result = new HashMap<String, AppsFlyerAdNetworkEventType>();
        result.put(MaxAdFormat.BANNER.getDisplayName(), AppsFlyerAdNetworkEventType.BANNER);
        result.put(MaxAdFormat.LEADER.getDisplayName(), AppsFlyerAdNetworkEventType.BANNER);
        result.put(MaxAdFormat.INTERSTITIAL.getDisplayName(), AppsFlyerAdNetworkEventType.INTERSTITIAL);
        result.put(MaxAdFormat.REWARDED.getDisplayName(), AppsFlyerAdNetworkEventType.REWARDED);
        // Rewarded interstitials are reported as plain rewarded ads.
        result.put(MaxAdFormat.REWARDED_INTERSTITIAL.getDisplayName(), AppsFlyerAdNetworkEventType.REWARDED);
        result.put(MaxAdFormat.NATIVE.getDisplayName(), AppsFlyerAdNetworkEventType.NATIVE);
        return result;
    }

    private String evaluateCountryCode() {
        // The country comes from the AppLovin SDK configuration for the current activity, read at
        // the time each revenue event arrives.
        return AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).getConfiguration().getCountryCode();
    }

    public AppLovinToAppsFlyerRevenueProvider() {
        _adTypeConvertTable = createAdTypeConvertTable();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        Map<String, String> additionalParameters = new HashMap<String, String>();
        additionalParameters.put("country", evaluateCountryCode());
        additionalParameters.put("ad_unit", ad.getAdUnitId());
        additionalParameters.put("ad_type", convertAdType(ad.getFormat()));
        // Placement is added only when it is set, but network_placement is put unconditionally,
        // even if null.
        if (ad.getPlacement() != null) {
            additionalParameters.put("placement", ad.getPlacement());
        }
        additionalParameters.put("network_placement", ad.getNetworkPlacement());

        // Currency is fixed to the US locale's currency, so the amount is logged as dollars
        // without conversion.
        AppsFlyerAdRevenue.logAdRevenue(
                ad.getNetworkName(),
                MediationNetwork.applovinmax,
                Currency.getInstance(Locale.US),
                ad.getRevenue(),
                additionalParameters);
    }
}
