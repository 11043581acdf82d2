/*
 * Converts dp to pixels using the display density from the first Context seen, cached for the
 * whole process. The cast truncates, so 1.5dp at density 1.0 gives 1.
 */
package app.util;

import android.content.Context;

public final class DensityUtils {

    private static float density = 0;

    public static int dpToPx(Context context, float dp) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density);
    }
}
