/*
 * Builds a horizontal row of four views in fixed order: clock symbol, stopwatch, star symbol,
 * score. It hands out the stopwatch and score views so the test screen can run the time and add
 * points.
 */
package status;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;
import timing.StopwatchView;

/**
 * Header strip of a test: a clock with the running time and a star with the score. Callers may add
 * further views at the end.
 */
public class StatusBar extends LinearLayout {

    private final StopwatchView timerView;
    private final ScoreView scoreView;

    public StatusBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dpToPx(context, 8);
        setPadding(pad, 0, pad, 0);

        addView(symbol(context, IconSymbol.Clock, 0));
        timerView = new StopwatchView(context);
        addView(timerView);

        // The star's left gap of twice the side padding keeps it apart from the time.
        addView(symbol(context, IconSymbol.Star, pad * 2));
        scoreView = new ScoreView(context);
        addView(scoreView);
    }

    /**
     * Draws an IconSymbol as one character of the symbol typeface. The left gap is given as
     * padding, not as a layout margin, so it also widens the view itself.
     */
    private static TextView symbol(Context context, IconSymbol symbol, int leftMargin) {
        TextView tv = new TextView(context);
        tv.setTypeface(IconButton.getSymbolTypeface(context));
        tv.setText(symbol.code);
        tv.setTextSize(18);
        tv.setTextColor(Color.argb(255, 250, 250, 250));
        tv.setPadding(leftMargin, 0, DensityUtils.dpToPx(context, 5), 0);
        return tv;
    }

    public StopwatchView getTimerView() {
        return timerView;
    }

    public ScoreView getScoreView() {
        return scoreView;
    }
}
