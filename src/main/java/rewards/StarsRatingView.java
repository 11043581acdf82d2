/*
 * Lays out a star glyph from the symbol typeface and a white number side by side, centred
 * vertically; the number is kept in a field and redrawn through setStarsCount.
 */
package rewards;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import icons.IconButton;
import icons.IconSymbol;

/** The star balance in the main menu's top bar: a star and the count. */
public class StarsRatingView extends LinearLayout {
    private final TextView countView;
    private int starsCount;

    public StarsRatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView star = new TextView(context);
        star.setTypeface(IconButton.getSymbolTypeface(context));
        star.setText(IconSymbol.Star.code);
        star.setTextColor(Color.argb(255, 255, 215, 0));
        star.setTextSize(18);
        addView(star);

        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(16);
        // Eight raw pixels, not converted from dp, separate the number from the star.
        countView.setPadding(8, 0, 0, 0);
        addView(countView);
        // Sets the text to "0" at the start, so the view never shows an empty count.
        setStarsCount(0);
    }

    public int getStarsCount() {
        return starsCount;
    }

    public void setStarsCount(int starsCount) {
        // Any int is stored and shown as it is; no range is checked.
        this.starsCount = starsCount;
        countView.setText(String.valueOf(starsCount));
    }
}
