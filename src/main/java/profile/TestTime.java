/*
 * A small time helper. The shared instance returns the current wall-clock milliseconds, and an
 * instance made by of(seconds) formats a duration by filling mm and ss in a pattern.
 */
package profile;

/**
 * getInstance().getDate() is the current time, stored as a test result's date; of(seconds) is a
 * test duration, shown as mm:ss.
 */
public final class TestTime {
    /**
     * The shared instance holds 0 seconds, so its format gives 00:00.
     */
    private static final TestTime instance = new TestTime(0);

    private final long seconds;

    private TestTime(long seconds) {
        this.seconds = seconds;
    }

    public static TestTime getInstance() {
        return instance;
    }

    public long getDate() {
        return System.currentTimeMillis();
    }

    public static TestTime of(long seconds) {
        return new TestTime(seconds);
    }

    /** The pattern's "mm" and "ss" become the two-digit minutes and seconds. */
    public String format(String pattern) {
        // 125 seconds gives 02:05. Minutes are not capped at 59, so 6000 seconds gives 100:00.
        return pattern.replace("mm", String.format(java.util.Locale.US, "%02d", seconds / 60))
                .replace("ss", String.format(java.util.Locale.US, "%02d", seconds % 60));
    }

    @Override
    public String toString() {
        return format("mm:ss");
    }
}
