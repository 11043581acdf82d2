// Stand-in for Google Mobile Ads' AdSize (minified as k2.g_2): only the banner size i (50 dp high) is used.
package k2;

import android.content.Context;

public final class g_2 {

    /** The standard banner. */
    public static final g_2 i = new g_2(50);

    private final int heightDp;

    private g_2(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The height in pixels on the given context's screen. */
    public int b(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
