// Stand-in for Google Play Billing's result.
package com.android.billingclient.api;

public class BillingResult {
    private final int _responseCode;

    public BillingResult(int responseCode) {
        _responseCode = responseCode;
    }

    public int getResponseCode() {
        return _responseCode;
    }
}
