// Stand-in for AppsFlyer's ad revenue SDK: the ad types.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType {
    BANNER, INTERSTITIAL, REWARDED, NATIVE
}
