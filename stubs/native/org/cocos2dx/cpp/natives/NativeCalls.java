// Stand-in for the game's C++ side (not in this repository): Robolectric shadows answer each native
// method of the project and record the call (class, method, arguments), in order, for a test or a
// run to read. They are listed once in src/test/resources/robolectric.properties.
package org.cocos2dx.cpp.natives;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dorrevan.ads.Banner;
import com.dorrevan.ads.Interstitial;
import com.dorrevan.ads.IronSourceRewardedVideo;
import com.dorrevan.ads.PayingUserInfo;
import com.dorrevan.ads.RewardedVideo;
import com.dorrevan.fzth.social.FBService;
import com.dorrevan.fzth.statistics.AdsReporterHelper;
import com.dorrevan.fzth.statistics.AdsRevenueInfoLoader;
import com.dorrevan.fzth.statistics.RemoteSettings;
import com.dorrevan.fzth.statistics.RemoteSettingsLoader;
import com.dorrevan.gdpr.Launcher;
import com.dorrevan.system.RemoteServerPurchaseValidator;
import com.dorrevan.system.Store;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class NativeCalls {

    public record Call(String owner, String method, List<Object> args) {
        public Object arg(int index) { return args.get(index); }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    static void record(Class<?> owner, String method, Object... args) {
        calls.add(new Call(owner.getSimpleName(), method, Arrays.asList(args)));
    }

    /** The calls of one method, in order. */
    public static List<Call> of(String method) {
        synchronized (calls) {
            return calls.stream().filter(call -> call.method().equals(method)).toList();
        }
    }

    // The names that the game gives each AdType index (Interstitial, RewardedVideo, Banner).
    private static final String[] Names = { "Interstitial", "RewardedVideo", "Banner" };
    private static final String[] LegacyNames = { "interstitial", "video", "banner" };
    private static final String[] FBNames = { "fb_interstitial", "fb_rewarded_video", "fb_banner" };

    @Implements(AdsReporterHelper.class)
    public static class ShadowAdsReporterHelper {
        /**
         * These answer fixed names for indexes 0 to 2 instead of calling native code, and they
         * record nothing; any other index throws ArrayIndexOutOfBoundsException.
         */
        @Implementation protected static String getName(int index) { return Names[index]; }
        @Implementation protected static String getLegacyName(int index) { return LegacyNames[index]; }
        @Implementation protected static String getFBName(int index) { return FBNames[index]; }
    }

    @Implements(Banner.class)
    public static class ShadowBanner {
        @Implementation protected void onChangeVisibility(ByteBuffer object, boolean visible) { record(Banner.class, "onChangeVisibility", object, visible); }
        @Implementation protected void onClicked(ByteBuffer object) { record(Banner.class, "onClicked", object); }
    }

    @Implements(Interstitial.class)
    public static class ShadowInterstitial {
        @Implementation protected void onClicked(ByteBuffer object) { record(Interstitial.class, "onClicked", object); }
        @Implementation protected void onLoaded(ByteBuffer object) { record(Interstitial.class, "onLoaded", object); }
        @Implementation protected void onShown(ByteBuffer object) { record(Interstitial.class, "onShown", object); }
        @Implementation protected void onStartLoad(ByteBuffer object) { record(Interstitial.class, "onStartLoad", object); }
    }

    @Implements(RewardedVideo.class)
    public static class ShadowRewardedVideo {
        @Implementation protected void onFailToShow(ByteBuffer object, int errorCode) { record(RewardedVideo.class, "onFailToShow", object, errorCode); }
        @Implementation protected void onClicked(ByteBuffer object) { record(RewardedVideo.class, "onClicked", object); }
        @Implementation protected void onLoaded(ByteBuffer object) { record(RewardedVideo.class, "onLoaded", object); }
        @Implementation protected void onReward(ByteBuffer object, int value) { record(RewardedVideo.class, "onReward", object, value); }
        @Implementation protected void onShown(ByteBuffer object) { record(RewardedVideo.class, "onShown", object); }
        @Implementation protected void onStartLoad(ByteBuffer object) { record(RewardedVideo.class, "onStartLoad", object); }
        @Implementation protected void onFailToLoad(ByteBuffer object, int errorCode) { record(RewardedVideo.class, "onFailToLoad", object, errorCode); }
    }

    @Implements(IronSourceRewardedVideo.class)
    public static class ShadowIronSourceRewardedVideo {
        @Implementation protected void onClicked(ByteBuffer object) { record(IronSourceRewardedVideo.class, "onClicked", object); }
        @Implementation protected void onFailToShow(ByteBuffer object, int errorCode) { record(IronSourceRewardedVideo.class, "onFailToShow", object, errorCode); }
        @Implementation protected void onReward(ByteBuffer object, int count) { record(IronSourceRewardedVideo.class, "onReward", object, count); }
        @Implementation protected void onShown(ByteBuffer object) { record(IronSourceRewardedVideo.class, "onShown", object); }
        @Implementation protected void onStatusChanged(ByteBuffer object, boolean available) { record(IronSourceRewardedVideo.class, "onStatusChanged", object, available); }
    }

    @Implements(PayingUserInfo.class)
    public static class ShadowPayingUserInfo {
        @Implementation protected static void set(boolean paying) { record(PayingUserInfo.class, "set", paying); }
    }

    @Implements(FBService.class)
    public static class ShadowFBService {
        @Implementation protected void onLogIn(ByteBuffer object, boolean success) { record(FBService.class, "onLogIn", object, success); }
    }

    @Implements(AdsRevenueInfoLoader.class)
    public static class ShadowAdsRevenueInfoLoader {
        @Implementation protected void onLoaded(ByteBuffer object, double interstitial, double reward, double payout) { record(AdsRevenueInfoLoader.class, "onLoaded", object, interstitial, reward, payout); }
        @Implementation protected void onFailed(ByteBuffer object) { record(AdsRevenueInfoLoader.class, "onFailed", object); }
    }

    @Implements(RemoteSettingsLoader.class)
    public static class ShadowRemoteSettingsLoader {
        @Implementation protected void onLoaded(ByteBuffer object, RemoteSettings settings) { record(RemoteSettingsLoader.class, "onLoaded", object, settings); }
        @Implementation protected void onFailed(ByteBuffer object) { record(RemoteSettingsLoader.class, "onFailed", object); }
    }

    @Implements(Launcher.class)
    public static class ShadowLauncher {
        @Implementation protected void onChecked(ByteBuffer object, int code, String text) { record(Launcher.class, "onChecked", object, code, text); }
    }

    @Implements(RemoteServerPurchaseValidator.class)
    public static class ShadowRemoteServerPurchaseValidator {
        @Implementation protected void onValidated(ByteBuffer object, boolean success, boolean consumable) { record(RemoteServerPurchaseValidator.class, "onValidated", object, success, consumable); }
    }

    @Implements(Store.class)
    public static class ShadowStore {
        @Implementation protected void onFetched(ByteBuffer object, Purchase purchase) { record(Store.class, "onFetched", object, purchase); }
        /**
         * The array itself goes into the record, not a copy, so any later change to it shows in
         * the recorded call.
         */
        @Implementation protected void onLoaded(ByteBuffer object, boolean success, SkuDetails[] details) { record(Store.class, "onLoaded", object, success, details); }
        @Implementation protected void onPurchased(ByteBuffer object, boolean success, Purchase purchase) { record(Store.class, "onPurchased", object, success, purchase); }
        @Implementation protected void onRestored(ByteBuffer object, boolean success, Purchase[] purchases) { record(Store.class, "onRestored", object, success, purchases); }
    }
}
