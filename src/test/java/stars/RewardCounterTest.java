/*
 * Checks RewardCounter's point formulas against fixed numbers.
 */
package stars;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class RewardCounterTest {

    @Test
    public void answerAndTestPoints() {
        assertEquals(0, RewardCounter.forAnswer(4, 4, false));
        assertEquals(9, RewardCounter.forAnswer(5, 4, true));
        // 8 right, 2 wrong in 30 s of a 10-question test: 80 - 10 + (50 - 30)
        assertEquals(90, RewardCounter.forCompletion(10, 8, 2, 30));
        // By the formula above, ten wrong answers in 300 s give 0 - 50 + (50 - 300) = -300, yet
        // the score is 0, so it is held at zero.
        assertEquals(0, RewardCounter.forCompletion(10, 0, 10, 300));
    }
}
