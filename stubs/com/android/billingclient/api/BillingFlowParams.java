// Stand-in for the store billing client's purchase flow parameters (1.x API as the app calls it).
package com.android.billingclient.api;

public final class BillingFlowParams {
    private String sku;
    private String skuType;
    private String accountId;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public static final class Builder {
        private String sku;
        private String skuType;
        private String accountId;

        private Builder() {
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * The account id is stored but this stub has no getter for it, unlike the library's
         * getAccountId.
         */
        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams built = new BillingFlowParams();
            built.sku = sku;
            built.skuType = skuType;
            built.accountId = accountId;
            return built;
        }
    }
}
