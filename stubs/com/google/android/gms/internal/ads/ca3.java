// Stand-in for an Ads SDK internal futures helper (minified as ca3).
package com.google.android.gms.internal.ads;

public final class ca3 {

    private ca3() {
    }

    /** A future that is already done; nothing reads its value, so it is not kept. */
    public static la3 i(Object value) {
        return new la3();
    }
}
