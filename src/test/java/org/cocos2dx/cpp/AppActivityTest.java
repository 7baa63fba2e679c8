/*
 * Checks the activity's start as AppTest runs it: AppLovin set to max mediation and enabled, and
 * the firstrun flag stored as false. It also checks that the activity survives a pause and resume
 * and passes an activity result on to the Facebook callback manager.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.CallbackManager;

import org.junit.Test;

public class AppActivityTest extends AppTest {

    @Test
    public void startsWithAdsRevenueAndFacebook() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        assertEquals("max", sdk.getMediationProvider());
        assertTrue(sdk.isEnabled());
        assertFalse(activity.getSharedPreferences("com.tatwipe.hobo", 0).getBoolean("firstrun", true));

        controller.pause().resume();

        // An array, so the lambda can hand back the Intent it receives.
        Intent[] received = new Intent[1];
        ((CallbackManager.Registry) activity.getFBCallbackManager()).register(7, (resultCode, data) -> received[0] = data);
        Intent data = new Intent("result");
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, data);
        assertSame(data, received[0]);
    }
}
