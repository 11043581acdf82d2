// Stand-in for the ads SDK's parcel helper that the ad-id service copy uses.
package advertising;

import android.os.Parcel;

/**
 * Booleans in AdIdService's binder calls: written as an int, 1 for true and 0 for false.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
