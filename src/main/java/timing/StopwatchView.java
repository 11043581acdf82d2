/*
 * Shows the whole seconds elapsed since reset() while running, refreshed by a Runnable that
 * re-posts itself every second on the main thread. After stop(), the seconds at that moment are
 * kept, shown and returned by getElapsedTime. Before the first reset the view shows 00:00.
 */
package timing;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stopwatch view of a test: reset() starts counting from zero, stop() freezes the time; the text
 * shows minutes and seconds ("02:05").
 */
public class StopwatchView extends TextView {

    /** A measured time. */
    public static class ElapsedTime {
        private final long seconds;

        ElapsedTime(long seconds) {
            this.seconds = seconds;
        }

        public long getSeconds() {
            return seconds;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    /**
     * Seconds frozen by the last stop(); 0 until then.
     */
    private long stoppedSeconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    public StopwatchView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.argb(255, 250, 250, 250));
        setTextSize(20);
        showTime();
    }

    /** Starts counting from zero, also while already running. */
    public void reset() {
        handler.removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        running = true;
        // Running the tick directly shows 00:00 at once and starts the one-second cycle.
        tick.run();
    }

    public void stop() {
        // Only a running watch records the time, so a second stop() keeps the first value.
        if (running)
            stoppedSeconds = currentSeconds();
        running = false;
        handler.removeCallbacks(tick);
        showTime();
    }

    public ElapsedTime getElapsedTime() {
        return new ElapsedTime(running ? currentSeconds() : stoppedSeconds);
    }

    private long currentSeconds() {
        return (SystemClock.uptimeMillis() - startTime) / 1000;
    }

    private void showTime() {
        long s = running ? currentSeconds() : stoppedSeconds;
        // 125 seconds show as "02:05"; from 100 minutes on, the minutes take three digits.
        // Locale.US keeps the digits ASCII.
        setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }
}
