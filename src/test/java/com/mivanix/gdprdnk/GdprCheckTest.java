/*
 * Tests Launcher.check against the mock server; check reports onChecked with a code and, when the
 * notice is to be shown, its texts as JSON. The tests expect code 0 when an agreed answer is
 * stored, and then no request is made. They expect 1 when the notice is on, 2 when the server
 * turns it off, and 3 with no network or no reply within five seconds. With the notice on, a POST
 * to whereami is followed by a request to idfa, whose reply gives the texts.
 */
package com.mivanix.gdprdnk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorrevan.gdpr.Launcher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.cocos2dx.cpp.WebTest;
import org.cocos2dx.cpp.natives.NativeCalls;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class GdprCheckTest extends WebTest {
    /**
     * Texts per language, with the server's gdrp_ spelling; check renames the keys to gdpr_ and
     * adds the terms and policy URLs.
     */
    private static final String Texts = "{\"en\":{\"gdrp_title\":\"Privacy\",\"gdrp_text\":\"We ask\",\"gdrp_terms\":\"Terms\",\"gdrp_policy\":\"Policy\",\"gdrp_ok\":\"OK\"},"
            + "\"de\":{\"gdrp_title\":\"Datenschutz\",\"gdrp_text\":\"Wir fragen\",\"gdrp_terms\":\"AGB\",\"gdrp_policy\":\"Richtlinie\",\"gdrp_ok\":\"Gut\"}}";

    @Before
    public void forgetTheAnswersPreferences() {
        // The answer's preferences are kept from the first context given; each test has a new app.
        UserData.sharedPrefs = null;
        UserData.prefsEditor = null;
    }

    /**
     * Takes the first onChecked call, waiting up to ten seconds for it.
     */
    private NativeCalls.Call check(String language) {
        new Launcher(cpp).check(language);
        return awaitNative("onChecked", 1).get(0);
    }

    @Test
    public void checkAsksTheConfigServiceAndGivesTheTextsInTheAskedLanguage() throws Exception {
        // Two queued answers: one for whereami, then one for idfa.
        answer("{\"status\":\"0\",\"data\":{\"gdrp_on\":\"1\",\"gdpr_country\":\"true\"}}");
        answer(Texts);
        NativeCalls.Call checked = check("de");
        assertEquals(1, checked.arg(1));
        JSONObject texts = new JSONObject((String) checked.arg(2));
        assertEquals("Datenschutz", texts.getString("gdpr_title"));
        assertEquals("Gut", texts.getString("gdpr_ok"));
        assertEquals("https://legal.example/terms", texts.getString("gdpr_terms_url"));
        assertEquals("https://legal.example/privacy", texts.getString("gdpr_policy_url"));

        RecordedRequest whereAmI = request(1000);
        assertEquals("POST", whereAmI.getMethod());
        assertEquals("/api/whereami?bundle_id=com.tatwipe.hobo", whereAmI.getPath());
        assertEquals("/api/idfa?bundle_id=com.tatwipe.hobo", request(1000).getPath());
    }

    @Test
    public void anAgreedAnswerGivesZeroWithoutAskingTheServer() throws Exception {
        new Launcher(cpp).confirm();
        NativeCalls.Call checked = check("en");
        assertEquals(0, checked.arg(1));
        assertNull(checked.arg(2));
        assertNull(request(200));
    }

    @Test
    public void noAnswerIsStoredWhenTheNoticeIsAskedForOrTheReplyFails() throws Exception {
        for (String reply : new String[] { "{\"status\":\"0\",\"data\":{\"gdrp_on\":\"1\",\"gdpr_country\":\"true\"}}", "<html>" }) {
            // Cleared each round because check reads the first onChecked call, which would
            // otherwise be the previous round's.
            NativeCalls.calls.clear();
            answer(reply);
            answer(reply);
            check("en");
            // Neither a reply asking for the notice nor an unparseable one stores an answer under
            // answerKey.
            assertEquals("", UserData.Load(activity, Manager.answerKey));
        }
        answer(new MockResponse().setResponseCode(500).setBody("{}"));
        // A 500 status makes SendRequest throw IOException, whatever the body.
        assertThrows(IOException.class, () -> new GDPRRequest().SendRequest("https://config.service.example/api/whereami"));
    }

    @Test
    public void noNetworkGivesThree() throws Exception {
        // With no active network the check gives 3 and never calls the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(3, check("en").arg(1));
        assertNull(request(200));
    }

    @Test
    public void theServerTurningTheNoticeOffGivesTwo() {
        answer("{\"status\":\"0\",\"data\":{\"gdrp_on\":\"0\",\"gdpr_country\":\"true\"}}");
        assertEquals(2, check("en").arg(1));
    }

    @Test
    public void noAnswerWithinFiveSecondsGivesThreeOnceAndTheLateAnswerIsDropped() throws Exception {
        answer(new MockResponse().setBody("{\"status\":\"0\",\"data\":{\"gdrp_on\":\"1\",\"gdpr_country\":\"true\"}}").setHeadersDelay(1, TimeUnit.SECONDS));
        answer(Texts);
        new Launcher(cpp).check("en");
        // idleFor moves the main looper's fake clock on by five seconds at once. The timeout
        // therefore runs before the reply, which is held back one real second, arrives.
        idleFor(5000);
        assertEquals(3, NativeCalls.of("onChecked").get(0).arg(1));

        // Waits for both requests to reach the server and for the late reply to be handled, then
        // checks that it added no second onChecked.
        request(3000);
        request(3000);
        Thread.sleep(300);
        idle();
        assertEquals(1, NativeCalls.of("onChecked").size());
    }
}
