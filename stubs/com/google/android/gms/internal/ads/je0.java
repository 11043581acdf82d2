// Stand-in for an Ads SDK internal binder interface. Type only.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface je0 extends IInterface {
}
