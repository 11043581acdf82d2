// Stand-in for the Ads SDK's stub of RemoteCallback: asInterface wraps a binder.
package remote;

import android.os.IBinder;

public final class RemoteCallbackStub {

    private RemoteCallbackStub() {
    }

    public static RemoteCallback asInterface(IBinder binder) {
        // Wraps even a null binder, where AIDL asInterface gives null.
        return () -> binder;
    }
}
