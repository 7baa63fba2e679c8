/*
 * Sends game, ad and purchase events to Firebase Analytics through one FirebaseAnalytics object,
 * taken from the Cocos2d-x activity when the reporter is built. Each method builds a Bundle of
 * fixed keys and logs one or more named events. Some also log a Firebase standard event, such as
 * level_up, login or tutorial_begin, next to the custom one. Ad revenue and both purchase paths
 * also feed one combined AdsAndIapRevenue event through reportCombinedAdsAndIAPRevenue. Free-form
 * maps go through the shared Convertor, either as event parameters or as user properties.
 */
package com.dorrevan.fzth.statistics;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FirebaseReporter implements Reporter, AdsReporter, PurchaseReporter, AdsRevenueReporter, AdsNumberReporter, SessionReporter, StatisticsReporter {

    private final FirebaseAnalytics _analytics;
    private final Convertor _convertor;

    public FirebaseReporter() {
        // The activity must already exist when this reporter is constructed.
        _analytics = FirebaseAnalytics.getInstance(Cocos2dxHelper.getActivity());
        _convertor = Convertor.getInstance();
    }

    @Override
    public void logEvent(String event, Map<String, Object> properties) {
        // Values whose class Convertor does not map are left out of the event's parameters.
        _analytics.logEvent(event, _convertor.toBundle(properties));
    }

    /**
     * One revenue value becomes three events: earn_virtual_currency with the currency name
     * AdsRevenue, a custom AdsRevenue in USD, and the combined AdsAndIapRevenue in USD. For
     * revenue 0.02, all three carry the value 0.02.
     */
    @Override
    public void report(double revenue) {
        final Bundle earnVirtualParams = new Bundle();
        earnVirtualParams.putDouble("value", revenue);
        earnVirtualParams.putString("virtual_currency_name", "AdsRevenue");
        _analytics.logEvent("earn_virtual_currency", earnVirtualParams);
        Bundle properties = new Bundle();
        properties.putDouble("value", revenue);
        properties.putString("currency", "USD");
        _analytics.logEvent("AdsRevenue", properties);
        reportCombinedAdsAndIAPRevenue(revenue, "USD");
    }

    /**
     * The age is sent twice, first as the level of the standard level_up event and then inside
     * CharacterAge. Turning 18 logs level_up with level 18, then CharacterAge with age 18.
     */
    @Override
    public void reportCharacterBirthDay(CharacterInfo info) {
        Bundle levelUpProperties = new Bundle();
        levelUpProperties.putInt("level", info.age);
        _analytics.logEvent("level_up", levelUpProperties);
        Bundle properties = new Bundle();
        properties.putString("character", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putInt("age", info.age);
        _analytics.logEvent("CharacterAge", properties);
    }

    /**
     * Clicks use getLegacyName, the same naming as the AdShown and AdFound events, under the key
     * adType.
     */
    @Override
    public void reportClick(int adType) {
        Bundle properties = new Bundle();
        properties.putString("adType", AdsReporterHelper.getLegacyName(adType));
        _analytics.logEvent("AdClicked", properties);
    }

    /**
     * Logs the value in the caller's currency with no conversion. A EUR purchase and USD ad
     * revenue therefore appear as separate AdsAndIapRevenue events with different currency codes.
     */
    public void reportCombinedAdsAndIAPRevenue(double revenue, String currency) {
        Bundle properties = new Bundle();
        properties.putDouble("value", revenue);
        properties.putString("currency", currency);
        _analytics.logEvent("AdsAndIapRevenue", properties);
    }

    @Override
    public void reportDailyBonus(int day) {
        Bundle properties = new Bundle();
        properties.putInt("day", day);
        _analytics.logEvent("DailyBonus", properties);
    }

    @Override
    public void reportGameOver(CharacterInfo info, String reason) {
        Bundle characterProperties = new Bundle();
        characterProperties.putString("character", info.id);
        characterProperties.putInt("characterNumber", info.number);
        characterProperties.putInt("age", info.age);
        characterProperties.putString("reason", reason);
        _analytics.logEvent("CharacterGameOver", characterProperties);
    }

    /**
     * Interstitials share the AdShown event name with rewarded videos, and the adType value tells
     * them apart.
     */
    @Override
    public void reportInterstitial(String location, float time) {
        Bundle properties = new Bundle();
        properties.putString("adType", AdsReporterHelper.getLegacyName(AdType.Interstitial));
        properties.putString("location", location);
        properties.putFloat("time", time);
        _analytics.logEvent("AdShown", properties);
    }

    /**
     * AdFound is also logged by reportWatchingVideoLoaded; again adType tells the two apart.
     */
    @Override
    public void reportInterstitialLoaded(float time) {
        Bundle properties = new Bundle();
        properties.putString("adType", AdsReporterHelper.getLegacyName(AdType.Interstitial));
        properties.putFloat("time", time);
        _analytics.logEvent("AdFound", properties);
    }

    @Override
    public void reportItemBought(CharacterInfo info, String name, String category) {
        Bundle properties = new Bundle();
        properties.putString("character", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putInt("age", info.age);
        properties.putString("item_name", name);
        properties.putString("item_category", category);
        _analytics.logEvent("ItemBought", properties);
    }

    @Override
    public void reportMiniGames(int session, double total, double casino, double stockMarket) {
        Bundle properties = new Bundle();
        properties.putInt("session", session);
        properties.putDouble("total", total);
        properties.putDouble("casino", casino);
        properties.putDouble("stockMarket", stockMarket);
        _analytics.logEvent("MiniGamesTimeLog", properties);
    }

    /**
     * In tutorial mode, the standard tutorial_begin event is logged with no parameters before
     * CharacterCreate.
     */
    @Override
    public void reportNewGame(CharacterInfo info) {
        if (info.tutorialMode)
            _analytics.logEvent("tutorial_begin", null);
        Bundle properties = new Bundle();
        properties.putString("character", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putBoolean("tutorial", info.tutorialMode);
        _analytics.logEvent("CharacterCreate", properties);
    }

    @Override
    public void reportNotificationAuthorization(boolean result) {
        Bundle properties = new Bundle();
        properties.putBoolean("enabled", result);
        _analytics.logEvent("NotificationsRequest", properties);
    }

    /**
     * The value and currency keys carry the price on InAppPurchase, and the same price is then
     * added to the combined revenue event.
     */
    @Override
    public void reportPurchase(CharacterInfo info, Product product, String location) {
        Bundle properties = new Bundle();
        properties.putString("character", info.id);
        properties.putInt("characterAge", info.age);
        properties.putString("characterJob", info.job);
        properties.putDouble("characterBalance", info.balance);
        properties.putString("product", product.name);
        properties.putString("location", location);


        properties.putDouble("value", product.price);
        properties.putString("currency", product.currency);
        _analytics.logEvent("InAppPurchase", properties);
        reportCombinedAdsAndIAPRevenue(product.price, product.currency);
    }

    /**
     * Sends the same parameters as reportPurchase, but under the name PurchaseEvent, and also logs
     * a combined revenue event. A sale reported through both methods therefore yields two
     * AdsAndIapRevenue events.
     */
    @Override
    public void reportPurchaseUsd(CharacterInfo info, Product product, String location) {
        Bundle properties = new Bundle();
        properties.putString("character", info.id);
        properties.putInt("characterAge", info.age);
        properties.putString("characterJob", info.job);
        properties.putDouble("characterBalance", info.balance);
        properties.putString("product", product.name);
        properties.putString("location", location);
        properties.putDouble("value", product.price);
        properties.putString("currency", product.currency);
        _analytics.logEvent("PurchaseEvent", properties);
        reportCombinedAdsAndIAPRevenue(product.price, product.currency);
    }

    /**
     * Only a session value of 0 logs FirstSession; any other value logs nothing.
     */
    @Override
    public void reportSession(int session) {
        if (session == 0) _analytics.logEvent("FirstSession", null);
    }

    /**
     * Sent as the standard login event, with the service under the key method.
     */
    @Override
    public void reportSocialServiceLogIn(String service) {
        Bundle properties = new Bundle();
        properties.putString("method", service);
        _analytics.logEvent("login", properties);
    }

    /**
     * Because the constant sits on the left of equals, a null stageName does not throw here. The
     * standard tutorial_complete event is logged only for the StockMarket stage, before
     * TutorialFinishStage.
     */
    @Override
    public void reportTutorialStage(CharacterInfo info, int number, String stageName) {
        if ("StockMarket".equals(stageName))
            _analytics.logEvent("tutorial_complete", null);
        Bundle properties = new Bundle();
        properties.putString("character", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putString("stage", stageName);
        properties.putInt("number", number);
        properties.putBoolean("firstCharacter", info.number == 0);
        _analytics.logEvent("TutorialFinishStage", properties);
    }

    /**
     * The reason string is sent under the key moment.
     */
    @Override
    public void reportVideoUnavailable(String reason, int code) {
        Bundle properties = new Bundle();
        properties.putString("moment", reason);
        properties.putInt("errorCode", code);
        _analytics.logEvent("AdUnavailable", properties);
    }

    /**
     * The stage number becomes part of the event name, so stage 2 logs AdInterstitialShown2 with
     * no parameters.
     */
    @Override
    public void reportWatchingInterstitial(int stage) {
        _analytics.logEvent("AdInterstitialShown" + stage, null);
    }

    /**
     * One view logs two events: the typed AdShown shared with interstitials, then AdVideoShown
     * with only location and time.
     */
    @Override
    public void reportWatchingVideo(String location, float time) {
        Bundle properties = new Bundle();
        properties.putString("adType", AdsReporterHelper.getLegacyName(AdType.RewardedVideo));
        properties.putString("location", location);
        properties.putFloat("time", time);
        _analytics.logEvent("AdShown", properties);

        Bundle legacyProperties = new Bundle();
        legacyProperties.putString("location", location);
        legacyProperties.putFloat("time", time);
        _analytics.logEvent("AdVideoShown", legacyProperties);
    }

    @Override
    public void reportWatchingVideo(int stage) {
        // Stage 3 logs AdVideoShown3, separate from the unnumbered AdVideoShown logged by the
        // other overload.
        _analytics.logEvent("AdVideoShown" + stage, null);
    }

    @Override
    public void reportWatchingVideoLoaded(float time) {
        Bundle properties = new Bundle();
        properties.putString("adType", AdsReporterHelper.getLegacyName(AdType.RewardedVideo));
        properties.putFloat("time", time);
        _analytics.logEvent("AdFound", properties);
    }

    @Override
    public void reportWatchingVideoOrInterstitial(int stage){
        // Both ad kinds are counted under one name per stage, such as AdShown1.
        _analytics.logEvent("AdShown" + stage, null);
    }

    @Override
    public void reportWatchingVideoRequest(String location) {
        Bundle properties = new Bundle();
        properties.putString("location", location);
        _analytics.logEvent("AdVideoClickButton", properties);
    }

    /**
     * Firebase user property values are strings, so Convertor turns numbers and booleans into
     * text; values of unmapped types are dropped.
     */
    @Override
    public void setUserProperties(Map<String, Object> properties) {
        _convertor.setUserProperties(properties, _analytics);
    }

    /**
     * The Purchase record is not used, so the logged events match the three-argument overload.
     */
    @Override
    public void reportPurchase(CharacterInfo info, Product product, Purchase purchase, String location) {
        reportPurchase(info, product, location);
    }
}
