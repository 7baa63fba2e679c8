// Stand-in for Google Play Billing's purchase history record.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String _originalJson;
    private final String _signature;

    /**
     * Keeps the JSON unparsed, while Play Billing parses it.
     */
    public PurchaseHistoryRecord(String originalJson, String signature) {
        _originalJson = originalJson;
        _signature = signature;
    }

    public String getOriginalJson() { return _originalJson; }
    public String getSignature() { return _signature; }
}
