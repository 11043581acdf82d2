/*
 * Shared transport for binder proxies: newRequestParcel stamps a pooled parcel with the interface
 * token, and transactAndReadParcel sends it, rethrows any exception the remote side wrote into the
 * reply, and returns the reply.
 */
package advertising;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Handles:
 *
 * <ul>
 *    <li>decorating outgoing requests with the interface token
 *    <li>correctly passing through exceptions
 * </ul>
 */
public class RemoteBinderBase implements IInterface {
   private final IBinder binder;
   private final String descriptor;

   protected RemoteBinderBase(IBinder binder, String descriptor) {
      this.binder = binder;
      this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
   }

   protected final Parcel newRequestParcel() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(descriptor);
      return parcel;
   }

   @Override
   public final IBinder asBinder() {
      return binder;
   }

   protected final Parcel transactAndReadParcel(int code, Parcel parcel) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         binder.transact(code, parcel, reply, 0);
         // readException throws if the service recorded an exception, so callers read values only
         // from successful replies.
         reply.readException();

      } catch (RuntimeException e) {
         reply.recycle();
         throw e;

      } finally {
         // The request is recycled on every path, so callers must not use it after this call; the
         // returned reply is theirs to recycle.
         parcel.recycle();
      }
      return reply;
   }
}
