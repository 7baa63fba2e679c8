// Stand-in for Google Play Billing's product details query.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    public static class Builder {
        private final SkuDetailsParams _params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) { _params._skus = skus; return this; }
        public Builder setType(String type) { _params._type = type; return this; }
        /**
         * An unset type or SKU list builds here; Play Billing's build throws.
         */
        public SkuDetailsParams build() { return _params; }
    }

    private List<String> _skus;
    private String _type;

    public static Builder newBuilder() { return new Builder(); }
    public List<String> getSkusList() { return _skus; }
    public String getSkuType() { return _type; }
}
