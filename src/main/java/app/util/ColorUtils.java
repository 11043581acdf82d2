/*
 * Shifts a color's HSV value by a delta and clamps it to 0..1: lighten adds the delta, darken
 * pushes the value away from 0.5. Both return opaque colors, because HSVToColor without an alpha
 * argument uses 255. withAlpha replaces only the alpha.
 */
package app.util;

import android.graphics.Color;

public final class ColorUtils {

    public static int darken(int color, float darker) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Pushes the brightness away from the middle
        if (hsv[2] > 0.5f) hsv[2] += darker;
        else hsv[2] -= darker;

        // With darker 0.1, a value of 0.8 becomes 0.9 and 0.3 becomes 0.2. The clamps catch
        // results past either end, such as 0.95 + 0.1.
        if (hsv[2] < 0.0f) hsv[2] = 0.0f;
        if (hsv[2] > 1.0f) hsv[2] = 1.0f;

        return Color.HSVToColor(hsv);
    }

    public static int lighten(int color, float brighter) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] += brighter;

        if (hsv[2] < 0.0f) hsv[2] = 0.0f;
        if (hsv[2] > 1.0f) hsv[2] = 1.0f;

        return Color.HSVToColor(hsv);
    }

    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
