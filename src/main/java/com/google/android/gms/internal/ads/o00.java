package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

public final class o00 extends ng {
    o00(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy");
    }

    /**
     * Transaction code 1 must match the receiving side of the named interface.
     */
    public final void H2(je0 callback) {
        Parcel parcel = I();
        pg.g(parcel, callback);
        z0(1, parcel);
    }
}
