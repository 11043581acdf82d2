/*
 * Posts a self-repeating Runnable to a main-thread Handler. start() resets the time base and
 * schedules the first tick one interval later, and stop() removes pending ticks. setInterval only
 * takes effect at the next scheduling.
 */
package timing;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Repeating tick on the main thread: every interval after start() the listener hears the
 * milliseconds elapsed since that start.
 */
public class RepeatingTimer {

    public interface TickListener {
        void onTick(long elapsedMillis);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private long startTime;
    private TickListener tickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Scheduling the next tick before notifying lets a listener that calls stop() cancel
            // it.
            handler.postDelayed(this, interval);
            if (tickListener != null)
                tickListener.onTick(SystemClock.uptimeMillis() - startTime);
        }
    };

    public RepeatingTimer() {
        this(1000);
    }

    public RepeatingTimer(long interval) {
        this.interval = interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    /** Starts from zero; a running timer starts over. */
    public void start() {
        handler.removeCallbacks(tick);
        // Elapsed time is measured from this start rather than summed from intervals, so delays
        // don't add up. With 1000 ms the listener hears about 1000, 2000, 3000.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
