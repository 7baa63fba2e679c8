// Stand-in for Google Play Billing's product details, read from their JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject _json;

    public SkuDetails(String originalJson) throws JSONException {
        _json = new JSONObject(originalJson);
    }

    public String getSku() { return _json.optString("productId"); }
}
