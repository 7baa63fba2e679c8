// Stand-in for Google Play Billing's purchase, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final BillingResult _billingResult;
        private final List<Purchase> _purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            _billingResult = billingResult;
            _purchases = purchases;
        }

        public int getResponseCode() { return _billingResult.getResponseCode(); }
        public List<Purchase> getPurchasesList() { return _purchases; }
    }

    private final String _originalJson;
    private final String _signature;
    private final JSONObject _json;

    public Purchase(String originalJson, String signature) throws JSONException {
        _originalJson = originalJson;
        _signature = signature;
        _json = new JSONObject(originalJson);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        // Only "productIds" is read; Play Billing falls back to a single "productId" field.
        JSONArray ids = _json.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            skus.add(ids.optString(i));
        }
        return skus;
    }

    /**
     * Returns the raw field or UNSPECIFIED_STATE; Play Billing maps it to PURCHASED or PENDING.
     */
    public int getPurchaseState() { return _json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE); }
    public String getPurchaseToken() { return _json.optString("purchaseToken"); }
    public boolean isAcknowledged() { return _json.optBoolean("acknowledged"); }
    public String getOriginalJson() { return _originalJson; }
    public String getSignature() { return _signature; }
}
