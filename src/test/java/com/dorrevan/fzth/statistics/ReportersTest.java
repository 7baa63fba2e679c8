/*
 * Calls each analytics reporter's methods and reads back what the stubbed SDKs recorded: event
 * names in order, their parameters, user property operations, revenues and transactions. Firebase,
 * Amplitude, Facebook and AppsFlyer are checked by their event lists, Tenjin by its transaction
 * list and AppLovin by its consent flag. The Convertor is checked by the bundle, JSON and user
 * properties it builds from one mixed map. AppTest's setup empties the Facebook, AppsFlyer and
 * Amplitude lists before each test, so each test sees only its own calls.
 */
package com.dorrevan.fzth.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Revenue;
import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppTest;
import org.json.JSONObject;
import org.junit.Test;

public class ReportersTest extends AppTest {
    /**
     * Shared character: the tests expect "c7" back as the Firebase character id, 2 as Amplitude's
     * characterNumber, and the gender reported to Facebook as male.
     */
    private final CharacterInfo character = new CharacterInfo("c7", "Driver", 2, 31, true, 150.5, true);
    /**
     * Shared product: the short name comes back as Facebook's inAppId and AppsFlyer's
     * af_content_id. The full id comes back as Amplitude's and Tenjin's productId, and 4.99 EUR as
     * the price and currency everywhere.
     */
    private final Product product = new Product("coins_big", "com.tatwipe.hobo.coins_big", 4.99, "EUR");

    /**
     * Names of the Firebase events in the order logged; the stub keeps each event as a name paired
     * with its Bundle.
     */
    private List<String> firebaseEvents() {
        return FirebaseAnalytics.getInstance(activity).loggedEvents.stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /**
     * First event with that name; get() throws NoSuchElementException when none was logged, which
     * fails the test.
     */
    private Bundle firebaseEvent(String name) {
        return FirebaseAnalytics.getInstance(activity).loggedEvents.stream().filter(e -> e.getKey().equals(name)).findFirst().get().getValue();
    }

    /**
     * The Facebook stub keeps each event as one Bundle, with its name under _eventName.
     */
    private static List<String> facebookEvents() {
        return AppEventsLogger.loggedEvents.stream().map(e -> e.getString("_eventName")).collect(Collectors.toList());
    }

    private static List<String> appsFlyerEvents() {
        return AppsFlyerLib.getInstance().loggedEvents.stream().map(Map.Entry::getKey).collect(Collectors.toList());
    }

    @Test
    public void firebaseReportsGameAdAndPurchaseEvents() {
        FirebaseReporter reporter = new FirebaseReporter();
        reporter.reportNewGame(character);
        reporter.reportInterstitial("level_end", 2.5f);
        reporter.reportPurchase(character, product, "shop");

        // reportNewGame is expected to log tutorial_begin before CharacterCreate, and
        // reportPurchase to log both InAppPurchase and the shared AdsAndIapRevenue.
        assertEquals(List.of("tutorial_begin", "CharacterCreate", "AdShown", "InAppPurchase", "AdsAndIapRevenue"), firebaseEvents());
        assertEquals("c7", firebaseEvent("CharacterCreate").getString("character"));
        assertEquals("interstitial", firebaseEvent("AdShown").getString("adType"));
        // The purchase's revenue event takes the product's currency, EUR here, while the ad
        // revenue in the next test goes out as USD.
        assertEquals("EUR", firebaseEvent("AdsAndIapRevenue").getString("currency"));
        assertEquals(4.99, firebaseEvent("InAppPurchase").getDouble("value"), 0);
    }

    @Test
    public void firebaseRevenueSessionAndTutorialRules() {
        FirebaseReporter reporter = new FirebaseReporter();
        reporter.report(0.25);
        // One ad revenue report of 0.25 gives three events, ending with the combined
        // AdsAndIapRevenue in USD.
        assertEquals(List.of("earn_virtual_currency", "AdsRevenue", "AdsAndIapRevenue"), firebaseEvents());
        assertEquals("USD", firebaseEvent("AdsAndIapRevenue").getString("currency"));
        assertEquals(0.25, firebaseEvent("AdsAndIapRevenue").getDouble("value"), 0);

        reporter.reportSession(1);
        reporter.reportSession(0);
        reporter.reportTutorialStage(character, 3, "Clothes");
        reporter.reportTutorialStage(character, 9, "StockMarket");
        // Indices 3 to 6 skip the three revenue events. reportSession(1) gives FirstSession and
        // reportSession(0) gives nothing. Stage 3 gives only TutorialFinishStage, while stage 9
        // adds tutorial_complete before its TutorialFinishStage.
        assertEquals(List.of("FirstSession", "TutorialFinishStage", "tutorial_complete", "TutorialFinishStage"), firebaseEvents().subList(3, 7));

        reporter.reportWatchingInterstitial(3);
        reporter.reportClick(AdType.RewardedVideo);
        // Seven events came before, so index 7 is the interstitial count report, with the count 3
        // put into its name.
        assertEquals("AdInterstitialShown3", firebaseEvents().get(7));
        assertEquals("video", firebaseEvent("AdClicked").getString("adType"));
    }

    @Test
    public void amplitudeReportsEventsCountersAndRevenue() {
        AmplitudeReporter reporter = new AmplitudeReporter();
        reporter.reportNewGame(character);
        reporter.reportInterstitial("level_end", 2.5f);
        reporter.reportWatchingVideo("bonus", 30f);
        reporter.reportPurchase(character, product, "shop");

        Amplitude amplitude = Amplitude.getInstance();
        // Only reportNewGame and the two ad reports log events here; the purchase goes to
        // Amplitude as a Revenue, not as an event.
        assertEquals(List.of("Character.Create", "InterstitialWatched", "RewardedVideoWatched"),
                amplitude.loggedEvents.stream().map(Map.Entry::getKey).collect(Collectors.toList()));
        assertEquals(2, amplitude.loggedEvents.get(0).getValue().optInt("characterNumber"));
        assertEquals("bonus", amplitude.loggedEvents.get(2).getValue().optString("location"));
        // Each watched ad also sends an identify that adds 1 to a running total; the first comes
        // from the interstitial, the second from the video.
        assertEquals(1, amplitude.identifies.get(0).userPropertiesOperations.optJSONObject("$add").optInt("totalInterstitialsWatchedCount"));
        assertEquals(1, amplitude.identifies.get(1).userPropertiesOperations.optJSONObject("$add").optInt("totalRewardedVideoWatchedCount"));

        Revenue revenue = amplitude.revenues.get(0);
        assertEquals("com.tatwipe.hobo.coins_big", revenue.productId);
        assertEquals(4.99, revenue.price, 0);
        assertEquals("shop", revenue.eventProperties.optString("location"));
    }

    @Test
    public void facebookReportsEventsAndRevenue() {
        FBReporter reporter = new FBReporter();
        reporter.reportNewGame(character);
        reporter.reportClick(AdType.Banner);
        reporter.report(0.3);
        reporter.reportPurchase(character, product, "shop");

        // report(0.3) gives two events: fb_mobile_add_to_cart in USD, then AdsRevenue with 0.3 as
        // its value to sum.
        assertEquals(List.of("CharacterCreate", "AdClick", "fb_mobile_add_to_cart", "AdsRevenue", "fb_mobile_purchase"), facebookEvents());
        assertEquals("male", AppEventsLogger.loggedEvents.get(0).getString("gender"));
        assertEquals("fb_banner", AppEventsLogger.loggedEvents.get(1).getString("ad_type"));
        assertEquals("USD", AppEventsLogger.loggedEvents.get(2).getString("fb_currency"));
        assertEquals(0.3, AppEventsLogger.loggedEvents.get(3).getDouble("_valueToSum"), 0);
        Bundle purchase = AppEventsLogger.loggedEvents.get(4);
        assertEquals("EUR", purchase.getString("fb_currency"));
        assertEquals(4.99, purchase.getDouble("_valueToSum"), 1e-9);
        assertEquals("coins_big", purchase.getString("inAppId"));
    }

    @Test
    public void facebookRetentionItemAndTutorialRules() {
        FBReporter reporter = new FBReporter();
        for (int day = 0; day <= 12; day++) {
            reporter.reportRetentionDay(day);
        }
        reporter.reportItemBought(character, "Bike", "Transport");
        reporter.reportItemBought(character, "Hat", "Clothes");
        reporter.reportItemBought(character, "Degree", "Education");
        reporter.reportTutorialStage(character, 2, "Work");
        reporter.reportTutorialStage(character, 3, "Clothes");

        // Of days 0 to 12, only 1, 2, 3, 5 and 7 are reported, and of the three items only
        // Transport and Education. Stage 2 gives TutorialFinish, and stage 3 gives TutorialFinish
        // then TutorialFinishMainPart.
        assertEquals(List.of("RetentionDay1", "RetentionDay2", "RetentionDay3", "RetentionDay5", "RetentionDay7",
                "BuyTransport", "BuyEducation", "TutorialFinish", "TutorialFinish", "TutorialFinishMainPart"), facebookEvents());
    }

    @Test
    public void appsFlyerReportsPurchasesAdViewsAndDays() {
        AppsFlyerReporter reporter = new AppsFlyerReporter();
        reporter.reportPurchase(character, product, "shop");
        reporter.reportInterstitial("level_end", 1f);
        reporter.reportWatchingVideo("bonus", 1f);
        reporter.reportDay(0);
        reporter.reportDay(1);
        reporter.reportDay(2);

        // reportDay(0) and reportDay(1) both give 1D_20Rewarded, and reportDay(2) gives
        // 3D_50Rewarded.
        assertEquals(List.of(AFInAppEventType.PURCHASE, "af_ad_view_interstitial", "af_ad_view_rewarded",
                "1D_20Rewarded", "1D_20Rewarded", "3D_50Rewarded"), appsFlyerEvents());
        Map<String, Object> values = AppsFlyerLib.getInstance().loggedEvents.get(0).getValue();
        // assertEquals compares objects here, so the stored revenue must be a Double 4.99; a Float
        // would not be equal.
        assertEquals(4.99, values.get("af_revenue"));
        assertEquals("EUR", values.get("af_currency"));
        assertEquals("coins_big", values.get("af_content_id"));
    }

    @Test
    public void tenjinReportsTheFirstSkuAtTheProductsPrice() throws Exception {
        // A receipt that lists two SKUs; the transaction must name the first.
        Purchase purchase = new Purchase("{\"productIds\":[\"com.tatwipe.hobo.coins_big\",\"other\"],\"purchaseToken\":\"t\"}", "signature");
        new TenjinReporter().reportPurchase(character, product, purchase, "shop");
        // The overload without a Purchase is expected to record no transaction, hence a size of 1
        // below.
        new TenjinReporter().reportPurchase(character, product, "shop");

        List<Map<String, Object>> transactions = TenjinSDK.getInstance(activity, "tenjin-api-key").transactions;
        assertEquals(1, transactions.size());
        Map<String, Object> transaction = transactions.get(0);
        assertEquals("com.tatwipe.hobo.coins_big", transaction.get("productId"));
        assertEquals("EUR", transaction.get("currencyCode"));
        assertEquals(1, transaction.get("quantity"));
        assertEquals(4.99, transaction.get("unitPrice"));
        assertEquals(purchase.getOriginalJson(), transaction.get("purchaseData"));
        assertEquals("signature", transaction.get("dataSignature"));
        // AppTest's setup does not clear Tenjin's transactions, so this test empties them itself.
        transactions.clear();
    }

    @Test
    public void appLovinReporterPassesTheConsent() {
        new AppLovinReporter().reportGDPR(true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        new AppLovinReporter().reportGDPR(false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void convertorTakesEachSupportedTypeAndSkipsOthers() throws Exception {
        // Nine entries: one each of boolean, byte, short, int, long, float, double and String,
        // plus a List that no conversion takes.
        Map<String, Object> properties = Map.of("flag", true, "b", (byte) 5, "s", (short) 6, "i", 7, "l", 8L,
                "f", 1.5f, "d", 2.5, "name", "Bob", "unsupported", List.of(1));
        Convertor convertor = Convertor.getInstance();

        Bundle bundle = convertor.toBundle(properties);
        // All eight supported values are kept and the List is dropped; the byte stays a byte.
        assertEquals(8, bundle.size());
        assertEquals((byte) 5, bundle.getByte("b"));
        assertEquals(1.5f, bundle.getFloat("f"), 0);
        assertTrue(bundle.getBoolean("flag"));

        JSONObject json = convertor.toJSON(properties);
        assertEquals(8, json.length());
        assertEquals(6, json.getInt("s"));
        assertEquals("Bob", json.getString("name"));
        assertFalse(json.has("unsupported"));

        new AmplitudeReporter().setUserProperties(properties);
        // This is the first identify because setup emptied the list. All eight values land under
        // one $set, and the long stays a long.
        JSONObject set = Amplitude.getInstance().identifies.get(0).userPropertiesOperations.getJSONObject("$set");
        assertEquals(8, set.length());
        assertEquals(8L, set.getLong("l"));

        new FirebaseReporter().setUserProperties(properties);
        Map<String, String> user = FirebaseAnalytics.getInstance(activity).userProperties;
        // Firebase user properties hold strings, so true becomes "true" and 2.5 becomes "2.5", and
        // the List is left out.
        assertEquals(8, user.size());
        assertEquals("true", user.get("flag"));
        assertEquals("2.5", user.get("d"));
        assertNull(user.get("unsupported"));
    }
}
