// Stand-in for Play services' reader of self-describing parcels (SafeParcelReader), for the format ParcelWriter
// writes.
package parcel;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;

public final class ParcelReader {

    private ParcelReader() {
    }

    /** Reads an object's size; returns the position the object ends at. */
    public static int readObjectHeader(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static int readFieldHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xffff;
    }

    private static int getFieldSize(int header) {
        // There is no escape for sizes of 0xffff or more, which SafeParcelReader reads from an
        // extra int.
        return header >>> 16;
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // The field size goes unchecked, where SafeParcelReader throws if it is not 4.
        return parcel.readInt() != 0;
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        return getFieldSize(header) == 0 ? null : parcel.readStrongBinder();
    }

    public static void skipField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + getFieldSize(header));
    }

    /** Throws when reading did not stop exactly at the object's end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
