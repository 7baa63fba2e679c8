// Stand-in for AppsFlyer's ad revenue SDK: the mediation networks.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax
}
