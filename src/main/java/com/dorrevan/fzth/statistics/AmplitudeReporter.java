/*
 * Sends game analytics to Amplitude through its shared instance and implements six reporter
 * contracts. Generic events and user properties are converted from maps by the shared Convertor.
 * Character, item, new-game and ad-watch events are built as JSON objects by hand, while purchases
 * go through the revenue API. Ad watches also increase a running per-user counter. Many contract
 * methods have empty bodies and send nothing.
 */
package com.dorrevan.fzth.statistics;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.amplitude.api.Revenue;
import com.android.billingclient.api.Purchase;

import java.util.Map;

import org.json.JSONObject;

public class AmplitudeReporter implements
        Reporter,
        PurchaseReporter,
        AdsReporter,
        PropertiesReporter,
        SessionReporter,
        StatisticsReporter
{
    /**
     * Shared converter that turns property maps into JSON for events and into Identify updates for
     * user properties.
     */
    private final Convertor _convertor = Convertor.getInstance();

    @Override
    public void logEvent(String name, Map<String, Object> properties) {
        JSONObject eventProperties = _convertor.toJSON(properties);
        Amplitude.getInstance().logEvent(name, eventProperties);
    }

    @Override
    public void reportCharacterBirthDay(CharacterInfo info) {
        JSONObject dayProperties = new JSONObject();
        // A JSONException from any put is swallowed. Puts after a failing one are skipped, and the
        // event is still logged with the fields set so far.
        try {
            dayProperties.put("id", info.id);
            dayProperties.put("characterNumber", info.number);
            dayProperties.put("age", info.age);
        }
        catch (org.json.JSONException exception) {}

        Amplitude.getInstance().logEvent("Character.Age", dayProperties);
    }

    @Override
    public void reportInterstitial(String location, float time) {
        // Identify.add increments the user property by 1 on each call instead of setting it, so
        // the property keeps a running count of interstitials shown.
        Identify identify = new Identify()
                .add("totalInterstitialsWatchedCount", 1);

        Amplitude.getInstance().identify(identify);

        JSONObject eventProperties = new JSONObject();
        try {
            // The float time widens to double. A NaN or infinite value makes put throw, and the
            // event is then sent without a time.
            eventProperties.put("time", time);
        }
        catch (org.json.JSONException exception) {}

        Amplitude.getInstance().logEvent("InterstitialWatched", eventProperties);
    }

    @Override
    public void reportItemBought(CharacterInfo info, String name, String category) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("id", info.id);
            properties.put("characterNumber", info.number);
            properties.put("age", info.age);
            properties.put("item", name);
            properties.put("category", category);
        }
        catch (org.json.JSONException exception) {}

        Amplitude.getInstance().logEvent("Item.Bought", properties);
    }

    @Override
    public void reportNewGame(CharacterInfo info) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("id", info.id);
            properties.put("characterNumber", info.number);
            // New-game events carry the tutorial flag and no age, unlike the other character
            // events.
            properties.put("tutorial", info.tutorialMode);
        }
        catch (org.json.JSONException exception) {}

        Amplitude.getInstance().logEvent("Character.Create", properties);
    }

    @Override
    public void reportPurchase(CharacterInfo info, Product product, String location) {
        
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("age", info.age);
            eventProperties.put("job", info.job);
            eventProperties.put("balance", info.balance);
            eventProperties.put("location", location);
            eventProperties.put("characterId", info.id);
        }
        catch (org.json.JSONException exception) {}

        // The event properties travel on a Revenue object with the store product id and price, and
        // are logged through logRevenueV2 instead of logEvent.
        Revenue revenue = new Revenue();
        revenue.setEventProperties(eventProperties);
        revenue.setProductId(product.storeID);
        revenue.setPrice(product.price);

        Amplitude.getInstance().logRevenueV2(revenue);
    }

    @Override
    public void reportWatchingVideo(String location, float time) {
        // Same counting pattern as for interstitials, but on a separate user property for rewarded
        // videos.
        Identify identify = new Identify()
                .add("totalRewardedVideoWatchedCount", 1);

        Amplitude.getInstance().identify(identify);

        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("location", location);
            eventProperties.put("time", time);
        }
        catch (org.json.JSONException exception) {}

        Amplitude.getInstance().logEvent("RewardedVideoWatched", eventProperties);
    }

    @Override
    public void setUserProperties(Map<String, Object> properties) {
        // Each call applies the converted set of property operations to the current user.
        Identify identify = _convertor.toIdentify(properties);
        Amplitude.getInstance().identify(identify);
    }

    @Override
    public void reportWatchingVideoLoaded(float time) {

    }

    @Override
    public void reportInterstitialLoaded(float time) {

    }

    @Override
    public void reportWatchingVideoRequest(String location) {

    }

    @Override
    public void reportVideoUnavailable(String component, int result){

    }

    @Override
    public void reportClick(int adIndex) {

    }

    @Override
    public void reportSession(int sessionNumber) {
    }

    @Override
    public void reportDailyBonus(int day) {

    }

    @Override
    public void reportTutorialStage(CharacterInfo info, int number, String stageName) {

    }

    @Override
    public void reportNotificationAuthorization(boolean success) {

    }

    @Override
    public void reportPurchase(CharacterInfo info, Product product, Purchase purchase, String location) {
        // The billing Purchase is ignored; this overload reports exactly what the three-argument
        // version does.
        reportPurchase(info, product, location);
    }

    @Override
    public void reportPurchaseUsd(CharacterInfo info, Product product, String location) { }

    @Override
    public void reportMiniGames(int session, double total, double casino, double stockMarket) { }

    @Override
    public void reportGameOver(CharacterInfo info, String reason) { }

    @Override
    public void report(double balance, boolean card, int children, String credit, String property) { }

    @Override
    public void reportSocialServiceLogIn(String name) { }
}
