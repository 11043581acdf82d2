// Stand-in for an Ads SDK internal (minified as xq0) that owns a view.
package com.google.android.gms.internal.ads;

import android.view.View;

public interface xq0 {

    View K();
}
