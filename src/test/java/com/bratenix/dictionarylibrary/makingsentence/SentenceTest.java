/*
 * Checks two parts of the sentence exercise: SentenceView judging an answer built by tapping
 * WordChips, and FlowLayout keeping its chips in order after some are removed. The first test sets
 * the static app and ad settings that the panel reads, then builds the view. The second test uses
 * FlowLayout on its own. There getChildCount counts rows of chips, while getChip indexes the chips
 * across all rows.
 */
package com.bratenix.dictionarylibrary.makingsentence;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.eflatoolkit.panels.BasePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.util.AppSettings;
import components.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class SentenceTest {

    /** Chips tapped in the sentence's order, whatever their case and punctuation, build the right answer. */
    @Test
    public void chipsTappedInOrderGiveTheSentence() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both static settings must be in place before SentenceView is constructed.
        AppSettings.init(activity.getApplicationContext());
        BasePanel.setAdSettings(AppComponents.getInstance(activity.getApplicationContext()));
        SentenceView view = new SentenceView(activity, false);
        activity.setContentView(view);
        SentenceItem item = new SentenceItem("나는 사과를 먹는다.", "Je mange une pomme.", Locale.FRENCH);
        view.setQuestionItem(item);
        // One second of looper time lets the view create and lay out its chips before they are
        // searched.
        Pages.idle(1000);

        for (String word : new String[]{"je", "mange", "une", "pomme"})
            for (WordChip chip : Pages.findAll(view, WordChip.class))
                if (chip.getLocation() != 1 && word.contentEquals(chip.getText())) { chip.performClick(); break; }
        view.verify();

        assertEquals(AnswerState.Correct, item.getState());
    }

    /** Two long chips fill a row. After a whole middle row is taken back, a short chip still goes after the last one. */
    @Test
    public void aChipAddedAfterAnEmptiedMiddleRowGoesLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity.getApplicationContext());
        FlowLayout answer = new FlowLayout(activity);
        WordChip[] chips = new WordChip[6];
        for (int i = 0; i < chips.length; i++) {
            chips[i] = new WordChip(activity);
            // Chips 0 to 4 read "exemple-00" to "exemple-44", long enough that two fill a row;
            // chip 5 is the single letter "x".
            chips[i].setText(i < 5 ? "exemple-" + i + i : "x");
        }
        for (int i = 0; i < 5; i++) answer.addChip(chips[i]);
        // Five long chips at two per row give three rows: [0,1], [2,3], [4].
        assertEquals(3, answer.getChildCount());
        // Removing chips 2 and 3 empties the whole middle row.
        answer.removeChip(chips[2]);
        answer.removeChip(chips[3]);

        // The short chip must come after chip 4, so the chip order reads 0, 1, 4, 5 whatever
        // happened to the empty row.
        answer.addChip(chips[5]);
        assertEquals(chips[0], answer.getChip(0));
        assertEquals(chips[1], answer.getChip(1));
        assertEquals(chips[4], answer.getChip(2));
        assertEquals(chips[5], answer.getChip(3));
    }
}
