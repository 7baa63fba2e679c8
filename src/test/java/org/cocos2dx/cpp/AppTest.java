package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amplitude.api.Amplitude;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.natives.NativeCalls;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, then lets a test act as the game's C++ side. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final ByteBuffer cpp = ByteBuffer.allocateDirect(8);
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() {
        NativeCalls.calls.clear();
        AppEventsLogger.loggedEvents.clear();
        AppsFlyerLib.getInstance().loggedEvents.clear();
        AppsFlyerAdRevenue.loggedRevenues.clear();
        Amplitude.getInstance().loggedEvents.clear();
        Amplitude.getInstance().identifies.clear();
        Amplitude.getInstance().revenues.clear();
        AccessToken.setCurrentAccessToken(null);

        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        if (initialiseSdkAtStart()) {
            idleFor(AppLovinSdk.InitialisationMillis);
        }
    }

    /** Whether the start lets the ad SDK finish its initialisation before the test runs. */
    protected boolean initialiseSdkAtStart() {
        return true;
    }

    /** Runs what the main thread and the GL thread have queued, until both are quiet. */
    protected static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch glThread = new CountDownLatch(1);
            Cocos2dxHelper.runOnGLThread(glThread::countDown);
            try {
                assertTrue(glThread.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main thread's clock run on by the given time. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /** Waits (for a network answer, say) until the native side has had the method called count times. */
    protected static List<NativeCalls.Call> awaitNative(String method, int count) {
        long deadline = System.currentTimeMillis() + 10000;
        while (NativeCalls.of(method).size() < count && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return NativeCalls.of(method);
    }
}
