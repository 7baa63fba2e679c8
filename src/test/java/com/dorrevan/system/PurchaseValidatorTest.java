/*
 * Checks that RemoteServerPurchaseValidator posts a receipt to the mock server and answers through
 * the native onValidated call with the cpp handle and two flags. The tests expect the first flag
 * to be true only for status 0. They expect the second to be true only when the response also has
 * purchaseType 0.
 */
package com.dorrevan.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.android.billingclient.api.Purchase;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.cocos2dx.cpp.WebTest;
import org.cocos2dx.cpp.natives.NativeCalls;
import org.json.JSONObject;
import org.junit.Test;

public class PurchaseValidatorTest extends WebTest {
    private static final String Receipt = "{\"productIds\":[\"com.tatwipe.hobo.coins_small\"],\"purchaseToken\":\"token-1\"}";

    /**
     * count is how many onValidated calls the test expects by now, since the calls pile up within
     * a test. The last call's arguments are returned after awaitNative polls up to ten seconds for
     * the network reply.
     */
    private List<Object> validate(RemoteServerPurchaseValidator validator, int count) throws Exception {
        validator.validate(new Purchase(Receipt, ""));
        return awaitNative("onValidated", count).get(count - 1).args();
    }

    @Test
    public void validationPostsTheReceiptAndGivesTheAnswer() throws Exception {
        answer("{\"status\":0,\"response\":{\"purchaseType\":0}}");
        List<Object> result = validate(new RemoteServerPurchaseValidator(cpp), 1);
        assertSame(cpp, result.get(0));
        assertEquals(List.of(true, true), result.subList(1, 3));

        RecordedRequest request = request(1000);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/receipt", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The body carries the bundle id, the platform and, under receipt, the receipt's own JSON.
        assertEquals("com.tatwipe.hobo", body.getString("bundle_id"));
        assertEquals("Android", body.getString("device_type"));
        assertEquals("token-1", body.getJSONObject("receipt").getString("purchaseToken"));
    }

    @Test
    public void validationRules() throws Exception {
        RemoteServerPurchaseValidator validator = new RemoteServerPurchaseValidator(cpp);
        answer("{\"status\":0,\"response\":{}}");
        assertEquals("without purchaseType not consumable", List.of(true, false), validate(validator, 1).subList(1, 3));
        answer("{\"status\":0,\"response\":{\"purchaseType\":1}}");
        assertEquals(List.of(true, false), validate(validator, 2).subList(1, 3));
        // Each validate uses the next queued answer: a non-zero status, then an unparseable body,
        // then a dropped connection each give false twice.
        answer("{\"status\":21002}");
        assertEquals(List.of(false, false), validate(validator, 3).subList(1, 3));
        answer("not json");
        assertEquals(List.of(false, false), validate(validator, 4).subList(1, 3));
        answer(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals("no connection", List.of(false, false), validate(validator, 5).subList(1, 3));
    }
}
