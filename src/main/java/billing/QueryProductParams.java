/*
 * Holds a product type and is built through a builder that throws IllegalArgumentException if the
 * type was never set. The private constructor copies from the builder, so later builder changes
 * don't affect instances already built.
 */
package billing;

public final class QueryProductParams {
    private final String productType;

    public static class QueryProductParamsBuilder {
        private String productType;

        QueryProductParamsBuilder() {}

        public QueryProductParams build() {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new QueryProductParams(this);
        }

        public QueryProductParamsBuilder setProductType(String productType) {
            this.productType = productType;
            return this;
        }
    }

    public static QueryProductParamsBuilder newBuilder() {
        return new QueryProductParamsBuilder();
    }

    private QueryProductParams(QueryProductParamsBuilder builder) {
        productType = builder.productType;
    }

    public final String getProductType() {
        return productType;
    }
}
