// Stand-in for Play Billing's Purchase. The stand-in client reports no purchases, so no instance exists.
package com.android.billingclient.api;

public abstract class Purchase {

    /** The purchase state, 1 meaning purchased. */
    public abstract int b();

    /** The purchase token. */
    public abstract String c();

    /** Whether the purchase is acknowledged. */
    public abstract boolean e();
}
