/*
 * Sends a je0 callback across a binder to the interface named in the constructor: sendCallback
 * builds a parcel with the interface token, writes the callback as a strong interface and makes
 * transaction 1 with no return value.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;

public final class FlagRetrieverSupplierProxy extends BaseProxy {
    FlagRetrieverSupplierProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.flags.IFlagRetrieverSupplierProxy");
    }

    /**
     * Transaction code 1 must match the receiving side of the named interface.
     */
    public final void sendCallback(je0 callback) {
        Parcel parcel = obtainAndWriteInterfaceToken();
        Codecs.writeStrongInterface(parcel, callback);
        transactAndReadExceptionReturnVoid(1, parcel);
    }
}
