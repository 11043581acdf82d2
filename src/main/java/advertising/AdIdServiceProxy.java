package advertising;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of AdIdService. Each call writes the token, transacts with a fixed code, reads one
 * value and recycles the reply.
 */
public final class AdIdServiceProxy extends RemoteBinderBase implements AdIdService {

   AdIdServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
   }

   @Override
   public final boolean setOptOut(boolean flag) throws RemoteException {
      Parcel newRequestParcel = newRequestParcel();
      ParcelUtils.writeBoolean(newRequestParcel, flag);
      // Codes 1, 2 and 6 must match the codes the service side dispatches on.
      Parcel transactAndReadParcel = transactAndReadParcel(2, newRequestParcel);
      boolean readBoolean = ParcelUtils.readBoolean(transactAndReadParcel);
      transactAndReadParcel.recycle();
      return readBoolean;
   }

   @Override
   public final boolean isLimitAdTrackingEnabled() throws RemoteException {
      Parcel transactAndReadParcel = transactAndReadParcel(6, newRequestParcel());
      boolean readBoolean = ParcelUtils.readBoolean(transactAndReadParcel);
      transactAndReadParcel.recycle();
      return readBoolean;
   }

   @Override
   public final String getAdvertisingId() throws RemoteException {
      Parcel transactAndReadParcel = transactAndReadParcel(1, newRequestParcel());
      String string = transactAndReadParcel.readString();
      transactAndReadParcel.recycle();
      return string;
   }
}
