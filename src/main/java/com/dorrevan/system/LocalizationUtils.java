/*
 * Reads the user's locale list from the current activity's resource configuration, either to
 * report a country code or to pick one of the supported languages.
 */
package com.dorrevan.system;

import android.content.res.Configuration;

import androidx.core.os.ConfigurationCompat;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LocalizationUtils {

    public static String getRegion() {
        final Configuration configuration =
                Cocos2dxHelper.getActivity().getResources().getConfiguration();
        // Only the first, highest-priority locale is used, and its country is an empty string when
        // that locale has no region.
        return ConfigurationCompat.getLocales(configuration).get(0).getCountry();
    }

    public static String selectPreferredLanguage(String[] supportedLanguages) {
        final Configuration configuration =
                Cocos2dxHelper.getActivity().getResources().getConfiguration();
        // getLanguage keeps only the language code of the matched locale and drops any region.
        return ConfigurationCompat.getLocales(configuration).getFirstMatch(supportedLanguages).getLanguage();
    }
}
