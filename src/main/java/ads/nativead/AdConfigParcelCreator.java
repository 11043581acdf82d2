/*
 * Rebuilds an AdConfigParcel from a Parcel. It reads the object header to get the end position,
 * then reads field headers until the data position reaches that end. Field id 1 gives the flag, id
 * 2 the callback binder and id 3 the native ad binder. Any field that is absent keeps its default
 * of false or null.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class AdConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        IBinder callbackBinder = null;
        IBinder nativeAdBinder = null;
        boolean enabled = false;
        // Field order does not matter here, and a repeated id simply overwrites the value read
        // earlier.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    callbackBinder = ParcelReader.readBinder(parcel, header);
                    break;
                case 3:
                    nativeAdBinder = ParcelReader.readBinder(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new AdConfigParcel(enabled, callbackBinder, nativeAdBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdConfigParcel[size];
    }
}
