// Stand-in for an Ads SDK internal that owns a view.
package com.google.android.gms.internal.ads;

import android.view.View;

public interface ViewProvider {

    View getView();
}
