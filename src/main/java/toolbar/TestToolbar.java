/*
 * Lays out a stopwatch and a question counter side by side and hands both out to the test screen,
 * which drives them.
 */
package toolbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import timing.StopwatchView;

/** Header strip of a test: the running time and the question counter. */
public class TestToolbar extends LinearLayout {

    private final StopwatchView timerView;
    private final CountView countView;

    public TestToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dpToPx(context, 8);
        setPadding(pad, 0, pad, 0);

        timerView = new StopwatchView(context);
        addView(timerView);

        countView = new CountView(context);
        // A left padding of three times the side padding separates the counter from the time.
        countView.setPadding(pad * 3, 0, 0, 0);
        addView(countView);
    }

    public StopwatchView getTimerView() {
        return timerView;
    }

    public CountView getCountView() {
        return countView;
    }
}
