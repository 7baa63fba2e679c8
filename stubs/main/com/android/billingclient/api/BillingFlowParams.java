// Stand-in for Google Play Billing's purchase flow parameters.
package com.android.billingclient.api;

public class BillingFlowParams {
    public static class Builder {
        private final BillingFlowParams _params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails details) { _params._details = details; return this; }
        /**
         * Unset SkuDetails builds here; Play Billing's build throws.
         */
        public BillingFlowParams build() { return _params; }
    }

    private SkuDetails _details;

    public static Builder newBuilder() { return new Builder(); }
    public SkuDetails getSkuDetails() { return _details; }
}
