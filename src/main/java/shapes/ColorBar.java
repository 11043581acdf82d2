/*
 * Wraps one GradientDrawable, set as the view's background in the constructor, so every setter
 * changes that drawable and the view shows the change.
 */
package shapes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A View filled with one colour or a gradient, with optional rounded corners and border, drawn by
 * a GradientDrawable background.
 */
public class ColorBar extends View {

    private final GradientDrawable drawable = new GradientDrawable();

    public ColorBar(Context context) {
        super(context);
        setBackground(drawable);
    }

    public void setColor(int color) {
        drawable.setColor(color);
    }

    public void setColors(int[] colors) {
        // Several colours make a gradient, whose direction comes from setGradientOrientation.
        drawable.setColors(colors);
    }

    public void setGradientOrientation(GradientDrawable.Orientation orientation) {
        drawable.setOrientation(orientation);
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners, in pixels. */
    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // GradientDrawable expects an x and a y radius for each corner, eight values in all, so
        // each radius is given twice for round corners; e.g. (8, 8, 0, 0) rounds only the top.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    public void setBorder(int width, int color) {
        drawable.setStroke(width, color);
    }

    /** Insets of the bar's content; the colour still fills the whole view. */
    public void setInsets(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
