// Stand-in for the AppLovin MAX SDK's configuration: the country comes from the device locale.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkConfiguration {
    private final String _countryCode;

    AppLovinSdkConfiguration(Context context) {
        _countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public String getCountryCode() {
        return _countryCode;
    }
}
