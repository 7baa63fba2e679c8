/*
 * Reads three URL strings from the app's string resources through the current Cocos2d-x activity,
 * so each call needs that activity to exist.
 */
package com.dorrevan.fzth;

import com.tatwipe.hobo.R;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Config {
    public static String appLinkUrl() {
        return Cocos2dxHelper.getActivity().getString(R.string.AppLinkUrl);
    }

    public static String appRateUrl() {
        return Cocos2dxHelper.getActivity().getString(R.string.AppRateUrl);
    }

    public static String supportUrl() {
        return Cocos2dxHelper.getActivity().getString(R.string.SupportUrl);
    }
}
