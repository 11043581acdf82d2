/*
 * Tests the timed true-or-false page 13, whose percent bar shows a whole number in a TextView.
 * answer() decides whether the shown pair is correct by scanning up to 1000 training items in both
 * word orders, then taps the first or second floating button so that the given answer comes out
 * right or wrong; the bar is compared before and after fake time and taps.
 */
package app.quiz2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import widgets.ElevatedFloatingButton;

@RunWith(RobolectricTestRunner.class)
public class TrueOrFalseTest {
    private Activity page;

    private int bar() {
        // Parses the first TextView inside the PercentBar; text that is not a plain integer throws
        // NumberFormatException.
        return Integer.parseInt(Pages.find(Pages.find(Pages.root(page), PercentBar.class), TextView.class).getText().toString());
    }

    /** Taps yes or no so that the answer is right (or wrong), judged against the training table. */
    private void answer(boolean right) {
        QuestionCard card = Pages.find(Pages.root(page), QuestionCard.class);
        String word = ((TextView) card.getChildAt(0)).getText().toString();
        String shown = ((TextView) card.getChildAt(1)).getText().toString();
        boolean pairIsRight = false;
        // The pair is correct when any item matches word and shown text in either order.
        for (TrainingItem item : TrainingDatabase.getInstance(page).getRandomItems(1000))
            pairIsRight |= item.getWord1().equals(word) && item.getWord2().equals(shown)
                    || item.getWord2().equals(word) && item.getWord1().equals(shown);
        ArrayList<ElevatedFloatingButton> buttons = Pages.findAll(Pages.root(page), ElevatedFloatingButton.class);
        // Index 0 acts as yes: for a true pair a right answer taps 0, for a false pair it taps 1,
        // and wanting a wrong answer flips the choice.
        buttons.get(pairIsRight == right ? 0 : 1).performClick();
    }

    /** Page 13: the bar loses 1 every 2.5 s, gains 2 on a right answer and loses 8 on a wrong one. */
    @Test
    public void barFallsWithTimeRisesOnRightAndDropsOnWrong() throws Exception {
        page = Pages.open(13);
        int start = bar();
        Pages.idle(10000);
        // 10 s at one point per 2.5 s gives a drop of 4.
        assertEquals(start - 4, bar());

        // before is read just ahead of each tap, with no idle in between, so only the answer moves
        // the bar.
        int before = bar();
        answer(true);
        assertEquals(before + 2, bar());
        Pages.idle(1000);
        before = bar();
        answer(false);
        assertEquals(before - 8, bar());
    }
}
