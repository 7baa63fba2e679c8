// Stand-in for the AppLovin MAX SDK's privacy settings: the consent is kept in the app's preferences.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static final String Preferences = "com.applovin.sdk.privacy";
    private static final String ConsentKey = "has_user_consent";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(Preferences, Context.MODE_PRIVATE).edit().putBoolean(ConsentKey, hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(Preferences, Context.MODE_PRIVATE).getBoolean(ConsentKey, false);
    }
}
