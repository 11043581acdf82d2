/*
 * Three binder calls to an advertising-ID service: set opt-out, read limit-ad-tracking state, read
 * the ID.
 */
package advertising;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {

   boolean setOptOut(boolean flag) throws RemoteException;

   boolean isLimitAdTrackingEnabled() throws RemoteException;

   String getAdvertisingId() throws RemoteException;
}
