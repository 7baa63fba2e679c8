// Stand-in for AppsFlyer's ad revenue SDK: once initialised, keeps each ad revenue it is given, with
// its additional parameters, for a test to read.
package com.appsflyer.adrevenue;

import android.app.Application;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerAdRevenue {
    public static class Builder {
        private final Application _application;

        public Builder(Application application) {
            _application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(_application);
        }
    }

    private static AppsFlyerAdRevenue sInstance;

    /** Each revenue: "monetizationNetwork", "mediationNetwork", "currency", "revenue" and the additional parameters. */
    public static final List<Map<String, Object>> loggedRevenues = Collections.synchronizedList(new ArrayList<>());

    private final Application _application;

    private AppsFlyerAdRevenue(Application application) {
        _application = application;
    }

    public static void initialize(AppsFlyerAdRevenue instance) {
        sInstance = instance;
    }

    /**
     * Records the revenue in memory only, where the AppsFlyer SDK sends it to AppsFlyer's servers.
     */
    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency, double revenue, Map<String, String> additionalParameters) {
        if (sInstance == null) {
            return;
        }
        Map<String, Object> record = new HashMap<>(additionalParameters);
        record.put("monetizationNetwork", monetizationNetwork);
        record.put("mediationNetwork", mediationNetwork);
        record.put("currency", currency.getCurrencyCode());
        record.put("revenue", revenue);
        loggedRevenues.add(record);
    }
}
