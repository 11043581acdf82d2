// Stand-in for Play Billing's BillingResult (minified as d_2): a response code, 0 meaning OK.
package com.android.billingclient.api;

public final class d_2 {

    private final int responseCode;

    /**
     * This stub holds only a code; Play Billing's BillingResult also carries a debug message.
     */
    d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code. */
    public int a() {
        return responseCode;
    }
}
