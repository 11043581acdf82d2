/*
 * Drives the flashcard page that TrainingFixture opens and checks three things about
 * FlashcardView: the memorized button writes to TrainingDatabase, setSide fades from one face to
 * the other, and a word with no pronunciation empties the subtitle that the previous word left.
 * Every test reopens page 7, which first resets the app's singletons and reloads the training
 * table. Clicks and animations only take effect once queued work runs, so each test advances the
 * main looper by hand. find and findText both search the view tree depth first, parent before
 * children.
 */
package com.bratenix.dictionarylibrary.flashcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingFixture;
import com.bratenix.dictionarylibrary.training.TrainingItem;

@RunWith(RobolectricTestRunner.class)
public class FlashcardPageTest {

    @Test
    public void memorizedButtonMarksTheShownWordKnownInTheDatabase() throws Exception {
        // openPage resets the settings and databases and loads the table before it opens the page,
        // so the first card shows a Korean word that is not yet memorized.
        Activity page = TrainingFixture.openPage(7);
        View root = page.getWindow().getDecorView();
        FlashcardView card = find(root);
        TrainingItem shown = card.getTrainingItem();
        assertEquals("ko", shown.getLangCode1());
        assertFalse(shown.isMemorized());

        // The click alone is not enough: the looper must idle so the queued write reaches the
        // database before the row is read.
        root.findViewWithTag("memorized").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The row is fetched again by id, so the check reads what was stored and not the in-memory
        // item.
        assertTrue(TrainingDatabase.getInstance(page).getItemById(shown.getId()).isMemorized());
    }

    @Test
    public void flippingShowsTheBackSide() throws Exception {
        FlashcardView card = find(TrainingFixture.openPage(7).getWindow().getDecorView());
        card.setSide(FlashcardView.Side.Back);
        // One second of looper time lets the flip run to its end, so both alphas are final: child
        // 0 hidden at 0 and child 1 fully shown at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, card.getChildAt(0).getAlpha(), 0f);
        assertEquals(1f, card.getChildAt(1).getAlpha(), 0f);
    }

    @Test
    public void aWordWithoutPronunciationDropsThePreviousOne() throws Exception {
        Activity page = TrainingFixture.openPage(7);
        FlashcardView card = find(page.getWindow().getDecorView());
        // 물 comes from the loaded table; the view found afterwards by the text "mul" shows that
        // this row's pronunciation ends up in a TextView.
        card.showItem(TrainingDatabase.getInstance(page).findItem("ko", "물"), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The reference to the subtitle view is kept here because once it is emptied it can no
        // longer be found by its text.
        TextView subtitle = findText(card, "mul");

        // The item is built by hand and its pronunciation is never set, so the test shows whether
        // showItem clears "mul" or leaves it in place.
        TrainingItem elephant = new TrainingItem();
        elephant.setWord1("코끼리");
        elephant.setLangCode1("ko");
        elephant.setWord2("éléphant");
        elephant.setLangCode2("fr");
        card.showItem(elephant, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", subtitle.getText().toString());
    }

    private static TextView findText(View view, String text) {
        // Returns the first TextView in pre-order whose text equals the given string, or null when
        // none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static FlashcardView find(View view) {
        // Uses the same walk as findText and returns the first FlashcardView found, or null.
        if (view instanceof FlashcardView) return (FlashcardView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FlashcardView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
