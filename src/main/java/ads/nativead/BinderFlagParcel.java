/*
 * Carries one flag and one binder across a Parcel as fields 1 and 2, the ids
 * BinderFlagParcelCreator reads. The binder is stored raw and only wrapped through t20.asInterface
 * in getAdInterface, which returns null when no binder was given.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.t20;
import com.google.android.gms.internal.ads.u20;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class BinderFlagParcel extends ParcelableBase {
    public static final Parcelable.Creator<BinderFlagParcel> CREATOR = new BinderFlagParcelCreator();
    private final boolean enabled;
    private final IBinder binder;

    BinderFlagParcel(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public final u20 getAdInterface() {
        return this.binder == null ? null : t20.asInterface(this.binder);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start must reach finishObjectHeader after both fields are written.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBoolean(parcel, 1, this.isEnabled());
        ParcelWriter.writeBinder(parcel, 2, this.binder, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
