/*
 * Opens the AppLovin mediation debugger for the current activity on request and keeps no state.
 */
package com.dorrevan.ads;

import com.applovin.sdk.AppLovinSdk;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppLovinMediationDebugger implements MediationDebugger
{
    public AppLovinMediationDebugger() {
    }

    @Override
    public void show() {
        AppLovinSdk appLovinSDK = AppLovinSdk.getInstance(Cocos2dxHelper.getActivity());
        appLovinSDK.showMediationDebugger();
    }
}
