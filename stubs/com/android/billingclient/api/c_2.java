// Stand-in for Play Billing's BillingFlowParams (minified as c_2) and its ProductDetailsParams (c_2.b_2), with
// their builders. They only carry what they are given.
package com.android.billingclient.api;

import java.util.List;

public final class c_2 {

    private final List<?> productDetailsParams;

    private c_2(List<?> productDetailsParams) {
        this.productDetailsParams = productDetailsParams;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<?> productDetailsParams;

        /** Sets the list of b_2. */
        public Builder b(List<?> productDetailsParams) {
            this.productDetailsParams = productDetailsParams;
            return this;
        }

        public c_2 a() {
            return new c_2(productDetailsParams);
        }
    }

    public static final class b_2 {

        private final e_2 productDetails;

        private b_2(e_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private e_2 productDetails;

            public Builder b(e_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
