// Stand-in for the Ads SDK stub of u20 (minified as t20): g5 wraps a binder as a u20.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class t20 {

    private t20() {
    }

    public static u20 g5(IBinder binder) {
        return () -> binder;
    }
}
