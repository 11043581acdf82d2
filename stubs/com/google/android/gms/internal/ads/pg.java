// Stand-in for an Ads SDK internal parcel helper (minified as pg).
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;

public final class pg {

    private pg() {
    }

    /** Writes the interface's binder, or null. */
    public static void g(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
