/*
 * The shared base for menu items: an icon view followed by a label. The constructor sets the
 * orientation, sizes and text style for horizontal and vertical layouts. The four nested styles
 * only choose the orientation, the icon size and a background built by shape. The icon is sized
 * when the view is built, and setIcon and setText can be called at any time afterwards.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

/**
 * A main-menu item: icon and label. BaseMenu picks one style per "MainMenuMode": ListItem (0),
 * TileItem (1), FlatItem (2) and FrameItem (3).
 */
public abstract class QuestionPanel extends LinearLayout {
    protected final ImageView iconView;
    protected final TextView textView;

    protected QuestionPanel(Context context, boolean horizontal, int iconDp) {
        super(context);
        // The pixel size of 1 dp, multiplied below, so all spacing scales with that one rounded
        // value.
        int dp = DensityUtils.dpToPx(context, 1);
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        setGravity(horizontal ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        setClickable(true);

        iconView = new ImageView(context);
        // The icon is a square iconDp on each side. If 1 dp is 2 px, a ListItem's 36 gives 72 by
        // 72 px.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconDp * dp, iconDp * dp));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView);

        textView = new TextView(context);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (horizontal) {
            // Horizontal: a 12 dp gap to the left of the label.
            tp.setMargins(12 * dp, 0, 0, 0);
        } else {
            // Vertical: a 6 dp gap above the centred label.
            tp.setMargins(0, 6 * dp, 0, 0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        textView.setLayoutParams(tp);
        textView.setTextColor(AppSettings.getFontColor());
        // Vertical styles use a label 3 sp smaller than the app font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getFontSize() - (horizontal ? 0 : 3));
        addView(textView);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    protected GradientDrawable shape(int fill, int strokeColor, float radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setCornerRadius(DensityUtils.dpToPx(getContext(), radiusDp));
        // A transparent stroke colour means no outline, otherwise the outline is 2 dp wide. Only
        // FrameItem passes a visible stroke.
        if (strokeColor != Color.TRANSPARENT) {
            d.setStroke(DensityUtils.dpToPx(getContext(), 2), strokeColor);
        }
        return d;
    }

    /** One full-width row: icon left, label right. */
    public static class ListItem extends QuestionPanel {
        public ListItem(Context context) {
            super(context, true, 36);
            // A square-cornered row slightly darker than the app background.
            setBackground(shape(ColorUtils.darken(AppSettings.getBackColor(), 0.04f), Color.TRANSPARENT, 0));
        }
    }

    /** A card: icon above label on a raised background. */
    public static class TileItem extends QuestionPanel {
        public TileItem(Context context) {
            super(context, false, 48);
            setBackground(shape(ColorUtils.darken(AppSettings.getBackColor(), 0.06f), Color.TRANSPARENT, 6));
            // Elevation draws a shadow, which sets the tile above the page.
            setElevation(DensityUtils.dpToPx(context, 2));
        }
    }

    /** Icon above label on the page background, no card. */
    public static class FlatItem extends QuestionPanel {
        public FlatItem(Context context) {
            // No background is set, so the page shows through.
            super(context, false, 40);
        }
    }

    /** Icon above label inside an outline in the theme colour. */
    public static class FrameItem extends QuestionPanel {
        public FrameItem(Context context) {
            super(context, false, 40);
            setBackground(shape(Color.TRANSPARENT, AppSettings.getThemeColor(), 4));
        }
    }
}
