// Stand-in for Google Play Billing's BillingFlowParams: the product a billing flow sells (the
// stand-in's flows sell nothing, so it keeps no field).
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
