// Stand-in for Play Billing's QueryProductDetailsParams (minified as f_2) and its Product (f_2.b_2), with their
// builders. They only carry what they are given.
package com.android.billingclient.api;

import java.util.List;

public final class f_2 {

    private final List<?> products;

    private f_2(List<?> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private List<?> products;

        /** Sets the list of b_2. */
        public Builder b(List<?> products) {
            this.products = products;
            return this;
        }

        public f_2 a() {
            return new f_2(products);
        }
    }

    public static final class b_2 {

        private final String productId;
        private final String productType;

        private b_2(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            /** Sets the product id. */
            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** Sets the product type, e.g. "inapp". */
            public Builder c(String productType) {
                this.productType = productType;
                return this;
            }

            public b_2 a() {
                // Play Billing's Product builder throws when the id or the type is missing; this
                // stub accepts nulls.
                return new b_2(productId, productType);
            }
        }
    }
}
