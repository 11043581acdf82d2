/*
 * Turns an IBinder into an AdIdService, returning the in-process object when the binder exposes a
 * matching local interface and otherwise wrapping it in a proxy.
 */
package advertising;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdIdServiceStub extends RemoteBinderStub implements AdIdService {

   /**
    * Returns a local or remote AdIdService implementation.
    */
   public static AdIdService asInterface(IBinder binder) {
      // A null binder yields null, not a proxy.
      if (binder == null) {
         return null;
      }
      IInterface localInterface =
         binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
      if (localInterface instanceof AdIdService) {
         return (AdIdService) localInterface;
      }
      return new AdIdServiceProxy(binder);
   }
}
