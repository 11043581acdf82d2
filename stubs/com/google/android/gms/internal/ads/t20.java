// Stand-in for the Ads SDK stub of u20: asInterface wraps a binder as a u20.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class t20 {

    private t20() {
    }

    public static u20 asInterface(IBinder binder) {
        // Wraps even a null binder, where AIDL asInterface gives null.
        return () -> binder;
    }
}
