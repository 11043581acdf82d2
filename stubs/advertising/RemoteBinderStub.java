// Stand-in for the ads SDK's binder base that the ad-id service copy uses.
package advertising;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of a binder interface such as AdIdService: the object is its own binder.
 */
public abstract class RemoteBinderStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
