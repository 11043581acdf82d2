package timing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    @Test
    public void ticksWithElapsedTimeSinceStartUntilStopped() {
        List<Long> ticks = new ArrayList<>();
        CountdownTimer timer = new CountdownTimer(1000);
        timer.setTickListener(ticks::add);
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Arrays.asList(1000L, 2000L), ticks);
    }
}
