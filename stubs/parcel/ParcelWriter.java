// Stand-in for Play services' writer of self-describing parcels (SafeParcelWriter), in a format of its own that
// ParcelReader reads: an object is its byte size, then its fields; a field is a header int (id in the low 16 bits,
// byte size in the high 16 bits), then its value.
package parcel;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelWriter {

    private ParcelWriter() {
    }

    /** Starts an object; returns the position its fields start at, for finishObjectHeader. */
    public static int beginObjectHeader(Parcel parcel) {
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Ends the object begun at start by writing its size before it. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        parcel.writeInt(id | (4 << 16));
        parcel.writeInt(value ? 1 : 0);
    }

    /** A null binder is written as an empty field when writeNull is set, else left out. */
    public static void writeBinder(Parcel parcel, int id, IBinder binder, boolean writeNull) {
        if (binder == null) {
            if (writeNull) {
                parcel.writeInt(id);
            }
            return;
        }
        int headerPosition = parcel.dataPosition();
        parcel.writeInt(0);
        int start = parcel.dataPosition();
        parcel.writeStrongBinder(binder);
        int end = parcel.dataPosition();
        parcel.setDataPosition(headerPosition);
        // A size of 0xffff or more overflows the high 16 bits; SafeParcelWriter writes such a size
        // in an extra int.
        parcel.writeInt(id | ((end - start) << 16));
        parcel.setDataPosition(end);
    }
}
