/*
 * Passes the user's GDPR consent choice straight to AppLovin's privacy settings, using the current
 * Cocos2d-x activity as context.
 */
package com.dorrevan.fzth.statistics;

import com.applovin.sdk.AppLovinPrivacySettings;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppLovinReporter implements GDPRReporter {

    @Override
    public void reportGDPR(boolean allowed) {
        AppLovinPrivacySettings.setHasUserConsent(allowed, Cocos2dxHelper.getActivity());
    }
}
