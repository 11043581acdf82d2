/*
 * Rebuilds a BinderFlagParcel from a Parcel. After the object header it reads field headers up to
 * the returned end position, taking id 1 as the flag and id 2 as the binder, and passing any other
 * id to skipField. A field that is missing defaults to false or null.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class BinderFlagParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        boolean enabled = false;
        IBinder binder = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    binder = ParcelReader.readBinder(parcel, header);
                    break;
                default:
                    // This is the last case, so control leaves the switch here even without a
                    // break.
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new BinderFlagParcel(enabled, binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderFlagParcel[size];
    }
}
