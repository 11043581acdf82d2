// Stand-in for the Ads SDK's remote callback binder interface. Type only (asBinder comes from IInterface).
package remote;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
}
