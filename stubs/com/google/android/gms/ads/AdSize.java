// Stand-in for Google Mobile Ads' AdSize: only the banner size BANNER (50 dp high) is used.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** The standard banner. */
    public static final AdSize BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The height in pixels on the given context's screen. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
