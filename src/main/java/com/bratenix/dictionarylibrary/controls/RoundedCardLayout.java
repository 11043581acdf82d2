/*
 * Base for card-style views: it wraps a single LinearLayout, laid out in the orientation the
 * subclass passes, with a rounded, slightly lightened background and an elevation. It exposes that
 * layout as content for subclasses to fill.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

public abstract class RoundedCardLayout extends RelativeLayout {
    protected final LinearLayout content;
    protected final int cornerRadius;
    protected final int horizontalMargin;

    public RoundedCardLayout(Context context, int orientation) {
        super(context);
        horizontalMargin = DensityUtils.dpToPx(context, 5);
        cornerRadius = DensityUtils.dpToPx(context, 3);

        GradientDrawable shape = new GradientDrawable();
        // Lightens the app background by 0.05 so the card stands out from it.
        shape.setColor(ColorUtils.lighten(AppSettings.getBackColor(), 0.05f));
        shape.setCornerRadius(cornerRadius);

        LayoutParams relParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins of 5 dp at the sides and bottom, with the 3 dp corner radius reused as the top
        // margin.
        relParams.setMargins(horizontalMargin, cornerRadius, horizontalMargin, horizontalMargin);

        content = new LinearLayout(context);
        content.setOrientation(orientation);
        content.setLayoutParams(relParams);
        content.setBackground(shape);
        content.setClipToPadding(false);
        content.setElevation(cornerRadius);

        addView(content);
    }
}
