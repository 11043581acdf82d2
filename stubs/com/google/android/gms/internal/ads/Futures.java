// Stand-in for an Ads SDK internal futures helper.
package com.google.android.gms.internal.ads;

public final class Futures {

    private Futures() {
    }

    /** A future that is already done; nothing reads its value, so it is not kept. */
    public static ListenableFuture immediateFuture(Object value) {
        return new ListenableFuture();
    }
}
