// Stand-in for Google Play Billing's AcknowledgePurchaseParams.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static class Builder {
        private final AcknowledgePurchaseParams _params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) { _params._purchaseToken = purchaseToken; return this; }
        /**
         * An unset token builds here; Play Billing's build throws instead.
         */
        public AcknowledgePurchaseParams build() { return _params; }
    }

    private String _purchaseToken;

    public static Builder newBuilder() { return new Builder(); }
    public String getPurchaseToken() { return _purchaseToken; }
}
