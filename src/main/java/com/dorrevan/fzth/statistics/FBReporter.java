/*
 * Sends game, ad and purchase events to Facebook app events through one AppEventsLogger, bound to
 * the Cocos2d-x activity when the reporter is built. Most methods build a Bundle of fixed keys
 * from their arguments and log one named event. logEvent instead converts a free-form map through
 * the shared Convertor. Several interface methods are empty and log nothing, and the overload that
 * takes a Purchase ignores it and reuses the plain purchase report.
 */
package com.dorrevan.fzth.statistics;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class FBReporter implements Reporter, PurchaseReporter, AdsReporter, AdsRevenueReporter, RetentionReporter, StatisticsReporter {

    private final AppEventsLogger _logger;
    private final Convertor _convertor;

    public FBReporter() {
        // The activity must already exist when this reporter is constructed, because the logger is
        // created from it once and then kept.
        _logger = AppEventsLogger.newLogger(Cocos2dxHelper.getActivity());
        _convertor = Convertor.getInstance();
    }

    /**
     * The impression and click events both use this, so both carry the same ad_type key, filled
     * from AdsReporterHelper.getFBName.
     */
    private Bundle getProperties(int adType) {
        Bundle properties = new Bundle();
        properties.putString("ad_type", AdsReporterHelper.getFBName(adType));
        return properties;
    }

    private void reportWatchingAd(int adType) {
        _logger.logEvent("AdImpression", getProperties(adType));
    }

    @Override
    public void logEvent(String event, Map<String, Object> properties) {
        // Values whose class Convertor does not map are left out of the Bundle.
        _logger.logEvent(event, _convertor.toBundle(properties));
    }

    /**
     * The same revenue is logged twice: first as the standard add-to-cart event, with the value in
     * USD and content id AdsRevenue, then as a custom AdsRevenue event that carries only the sum.
     */
    @Override
    public void report(double revenue) {
        final Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "AdsRevenue");
        _logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, revenue, params);
        _logger.logEvent("AdsRevenue", revenue);
    }

    @Override
    public void reportCharacterBirthDay(CharacterInfo info) {
        Bundle properties = new Bundle();
        properties.putString("id", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putInt("age", info.age);
        _logger.logEvent("CharacterAge", properties);
    }

    @Override
    public void reportClick(int adType) {
        _logger.logEvent("AdClick", getProperties(adType));
    }

    @Override
    public void reportDailyBonus(int day) {
        Bundle properties = new Bundle();
        properties.putInt("day", day);
        _logger.logEvent("DailyBonus", properties);
    }

    @Override
    public void reportGameOver(CharacterInfo info, String reason) {
        Bundle properties = new Bundle();
        properties.putString("id", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putInt("age", info.age);
        properties.putString("reason", reason);
        _logger.logEvent("CharacterGameOver", properties);
    }

    /**
     * Location and time are not sent; the impression event gets only the ad type.
     */
    @Override
    public void reportInterstitial(String location, float time) {
        reportWatchingAd(AdType.Interstitial);
    }

    /**
     * Only the Transport and Education categories produce an event, each with no parameters. Any
     * other category logs nothing, and so does a null one, because the constant sits on the left
     * of equals.
     */
    @Override
    public void reportItemBought(CharacterInfo info, String item, String category) {
        if ("Transport".equals(category))
            _logger.logEvent("BuyTransport");
        else if ("Education".equals(category))
            _logger.logEvent("BuyEducation");
    }

    @Override
    public void reportMiniGames(int session, double total, double casino, double stockMarket) {
        Bundle properties = new Bundle();
        properties.putInt("session", session);
        properties.putDouble("total", total);
        properties.putDouble("casino", casino);
        properties.putDouble("stockMarket", stockMarket);
        _logger.logEvent("MiniGamesTimeLog", properties);
    }

    @Override
    public void reportNewGame(CharacterInfo info) {
        Bundle properties = new Bundle();
        properties.putString("id", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putBoolean("tutorial", info.tutorialMode);
        properties.putString("gender", info.male ? "male" : "female");
        _logger.logEvent("CharacterCreate", properties);
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so a price of 4.99 becomes exactly 4.99.
     * Currency.getInstance throws IllegalArgumentException if product.currency is not an ISO 4217
     * code, and then nothing is logged.
     */
    @Override
    public void reportPurchase(CharacterInfo info, Product product, String location) {
        Bundle properties = new Bundle();
        properties.putString("inAppId", product.name);
        properties.putString("characterId", info.id);
        properties.putInt("age", info.age);
        properties.putString("job", info.job);
        properties.putDouble("balance", info.balance);
        properties.putString("location", location);
        _logger.logPurchase(BigDecimal.valueOf(product.price), Currency.getInstance(product.currency), properties);
    }

    /**
     * The mask 0b10101110 has bits 1, 2, 3, 5 and 7 set, so only those days log. Day 5 gives
     * 0b100000, which hits the mask and logs RetentionDay5; day 4 gives 0b10000 and logs nothing.
     * The day < 10 check matters because Java keeps only five bits of an int shift count, so day
     * 33 would shift by 1 and match.
     */
    @Override
    public void reportRetentionDay(int day) {
        if (day < 10 && (0b1 << day & 0b10101110) != 0)
            _logger.logEvent("RetentionDay" + day);
    }

    @Override
    public void reportSocialServiceLogIn(String service) {
        Bundle properties = new Bundle();
        properties.putString("service", service);
        _logger.logEvent("SocialLogIn", properties);
    }

    /**
     * TutorialFinish is logged for every stage, with firstCharacter true only when info.number is
     * 0; TutorialFinishMainPart is added only for the Clothes stage.
     */
    @Override
    public void reportTutorialStage(CharacterInfo info, int number, String stageName) {
        Bundle properties = new Bundle();
        properties.putString("id", info.id);
        properties.putInt("characterNumber", info.number);
        properties.putInt("number", number);
        properties.putString("stage", stageName);
        properties.putBoolean("firstCharacter", info.number == 0);
        _logger.logEvent("TutorialFinish", properties);
        // stageName must not be null here, or equals throws.
        if (stageName.equals("Clothes"))
            _logger.logEvent("TutorialFinishMainPart");
    }

    @Override
    public void reportWatchingVideo(String location, float time) {
        reportWatchingAd(AdType.RewardedVideo);
    }

    /**
     * This method and the empty ones after it, through setUserProperties, send nothing to
     * Facebook.
     */
    @Override
    public void reportInterstitialLoaded(float time) {}

    @Override
    public void reportNotificationAuthorization(boolean result) {}

    @Override
    public void reportPurchaseUsd(CharacterInfo info, Product product, String location) {}

    @Override
    public void reportVideoUnavailable(String error, int code) {}

    @Override
    public void reportWatchingVideoLoaded(float time) {}

    @Override
    public void reportWatchingVideoRequest(String location) {}

    @Override
    public void setUserProperties(Map<String, Object> properties) {}

    /**
     * The Purchase record is not used, so the logged event matches the three-argument overload.
     */
    @Override
    public void reportPurchase(CharacterInfo info, Product product, Purchase purchase, String location) {
        reportPurchase(info, product, location);
    }
}
