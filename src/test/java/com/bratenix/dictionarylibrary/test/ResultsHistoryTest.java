/*
 * Stores two runs directly in TestResultsDb and then opens page 20. It checks that the spinner
 * shows only the runs of the chosen type, with their date unchanged, and that the trash button
 * followed by the confirm button empties both the list and the database.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.Strings;
import icons.IconSymbol;

@RunWith(RobolectricTestRunner.class)
public class ResultsHistoryTest {

    /** Page 20: the runs of the chosen test type, with their millisecond date; the trash clears all after confirming. */
    @Test
    public void storedRunsAreListedPerTypeAndClearedAfterConfirming() throws Exception {
        TestResultsDb db = TestResultsDb.getInstance(RuntimeEnvironment.getApplication());
        // A fixed millisecond timestamp, so the date read back can be compared exactly.
        long date = 1765800000000L;
        // The runs get types 3 and 6 as the first argument; of the other fields only the date is
        // checked.
        db.saveResult(new TestResult(3, 10, 8, 2, 40f, 75, date));
        db.saveResult(new TestResult(6, 12, 12, 3, 50f, 90, date));
        Activity page = Pages.open(20);
        Spinner spinner = Pages.find(Pages.root(page), Spinner.class);
        ListView list = Pages.find(Pages.root(page), ListView.class);

        // Spinner position 3 must match exactly one of the two runs.
        spinner.setSelection(3);
        Pages.idle(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(date, ((TestResult) list.getAdapter().getItem(0)).getDate());

        // The trash button is found by its icon glyph text, and the second click confirms in the
        // dialog that follows.
        Pages.clickText(Pages.root(page), IconSymbol.TrashBold.code);
        Pages.clickText(Pages.root(page), Strings.get(page, "delete"));
        assertEquals(0, list.getAdapter().getCount());
        // The list is empty after the confirm, and the type-6 run is gone too, so the clear
        // removes runs of every type and not only the one shown.
        assertTrue(db.loadResults(6).isEmpty());
    }
}
