// Stand-in for Google Play Billing's ConsumeParams.
package com.android.billingclient.api;

public class ConsumeParams {
    public static class Builder {
        private final ConsumeParams _params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) { _params._purchaseToken = purchaseToken; return this; }
        /**
         * An unset token builds here; Play Billing's build throws instead.
         */
        public ConsumeParams build() { return _params; }
    }

    private String _purchaseToken;

    public static Builder newBuilder() { return new Builder(); }
    public String getPurchaseToken() { return _purchaseToken; }
}
