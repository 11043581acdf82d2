// Stand-in for an Ads SDK internal parcel helper.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;

public final class Codecs {

    private Codecs() {
    }

    /** Writes the interface's binder, or null. */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
