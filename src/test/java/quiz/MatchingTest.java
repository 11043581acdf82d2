/*
 * Tests of the matching page (page 10), which shows two PairColumnView columns of WordTile
 * buttons; a left tile's getCouple() is the text of its partner in the right column. Clicking a
 * left tile and then a right tile checks the pair, and matching every pair ends the round, which
 * is stored as result type 6 and may add RewardCounter points. matchAll plays out all pairs that
 * are still enabled.
 */
package quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.dictionarylibrary.test.TestResultsDb;
import com.bratenix.dictionarylibrary.training.TrainingFixture;
import com.bratenix.dictionarylibrary.training.WordListStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import controls.WordTile;
import stars.RewardCounter;

@RunWith(RobolectricTestRunner.class)
public class MatchingTest {

    /** Page 10: a right pair is disabled and moves to the top of both columns, a wrong pair is only unchecked; the last pair stores the round (type 6) and adds points. */
    @Test
    public void rightPairIsLockedAtTheTopAndWrongPairIsUnchecked() throws Exception {
        Activity page = Pages.open(10);
        ArrayList<PairColumnView> columns = Pages.findAll(Pages.root(page), PairColumnView.class);
        // The sixth tile of the left column is used so that its move to index 0 after a right
        // match can be seen.
        WordTile left = (WordTile) columns.get(0).getChildAt(5);
        WordTile partner = null, other = null;
        // partner is the right tile whose text equals the couple; other ends as the last right
        // tile that does not match.
        for (WordTile tile : Pages.findAll(columns.get(1), WordTile.class)) {
            if (tile.getText().toString().equals(left.getCouple())) partner = tile;
            else other = tile;
        }

        left.performClick();
        other.performClick();
        assertFalse(left.isChecked() || other.isChecked());
        assertTrue(left.isEnabled() && other.isEnabled());

        left.performClick();
        partner.performClick();
        assertFalse(left.isEnabled() || partner.isEnabled());
        assertSame(left, columns.get(0).getChildAt(0));
        assertSame(partner, columns.get(1).getChildAt(0));

        int pointsBefore = RewardCounter.getScore();
        matchAll(columns);
        assertTrue(TestResultsDb.getInstance(page).getBestPoint(6) > 0);
        assertTrue(RewardCounter.getScore() > pointsBefore);
    }

    /** A round on the known-words list is stored but earns no points. */
    @Test
    public void knownWordsRoundEarnsNoPoints() throws Exception {
        TrainingFixture.prepare();
        // The known-words list is chosen before the page opens, so the page is built from that
        // list.
        WordListStore.getInstance().setMemorized(true);
        Activity page = TrainingFixture.open(10);
        int pointsBefore = RewardCounter.getScore();
        matchAll(Pages.findAll(Pages.root(page), PairColumnView.class));
        assertTrue(TestResultsDb.getInstance(page).getBestPoint(6) > 0);
        assertEquals(pointsBefore, RewardCounter.getScore());
    }

    private static void matchAll(ArrayList<PairColumnView> columns) {
        // Each left tile is tried against every right tile; the enabled checks skip pairs that are
        // already locked, so a matched pair is never clicked twice.
        for (WordTile tile : Pages.findAll(columns.get(0), WordTile.class))
            for (WordTile match : Pages.findAll(columns.get(1), WordTile.class))
                if (tile.isEnabled() && match.isEnabled() && match.getText().toString().equals(tile.getCouple())) {
                    tile.performClick();
                    match.performClick();
                }
    }
}
