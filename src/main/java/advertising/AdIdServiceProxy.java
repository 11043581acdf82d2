/*
 * Client side of the advertising-ID binder: each call builds a token-stamped request, sends it
 * under a fixed transaction code, reads one value from the reply and recycles the reply.
 */
package advertising;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy extends RemoteBinderBase implements AdIdService {

   AdIdServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
   }

   @Override
   public final boolean setOptOut(boolean flag) throws RemoteException {
      Parcel request = newRequestParcel();
      ParcelUtils.writeBoolean(request, flag);
      // The request parcel is recycled inside transactAndReadParcel, so only the reply is recycled
      // here.
      Parcel reply = transactAndReadParcel(2, request);
      boolean result = ParcelUtils.readBoolean(reply);
      reply.recycle();
      return result;
   }

   @Override
   public final boolean isLimitAdTrackingEnabled() throws RemoteException {
      // No arguments are sent; the request carries only the interface token.
      Parcel reply = transactAndReadParcel(6, newRequestParcel());
      boolean result = ParcelUtils.readBoolean(reply);
      reply.recycle();
      return result;
   }

   @Override
   public final String getAdvertisingId() throws RemoteException {
      Parcel reply = transactAndReadParcel(1, newRequestParcel());
      String advertisingId = reply.readString();
      reply.recycle();
      return advertisingId;
   }
}
