// Stand-in for an Ads SDK internal binder interface (minified as u20). Type only.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface u20 extends IInterface {
}
