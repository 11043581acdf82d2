// Stand-in for Google Mobile Ads' AdRequest and its Builder. The request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * This builder always builds an empty request, while the Google Mobile Ads builder can also
     * take keywords and network extras.
     */
    public static class Builder {

        public Builder() {
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
