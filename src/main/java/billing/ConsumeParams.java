/*
 * Holds a purchase token and can only be created through its builder. build throws
 * IllegalArgumentException when no token was set. The builder can be reused: each build copies the
 * current token into a new instance.
 */
package billing;

public final class ConsumeParams {

    private String purchaseToken;

    private ConsumeParams() {}

    public static ConsumeParamsBuilder newBuilder() {
        return new ConsumeParamsBuilder();
    }

    public static final class ConsumeParamsBuilder {
        private String purchaseToken;

        ConsumeParamsBuilder() {}

        public ConsumeParams build() {
            String purchaseToken = this.purchaseToken;
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.purchaseToken = purchaseToken;
            return consumeParams;
        }

        public ConsumeParamsBuilder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
