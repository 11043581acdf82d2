/*
 * Robolectric tests that open training pages by numeric page id through TrainingFixture, then
 * check both the widgets on screen and the stores behind them: TrainingDatabase, WordListStore,
 * RewardCounter and TrainingRecordDb. Each test finds views by type in the decor view, clicks
 * them, and asserts on adapter rows, started intents or stored items. Tests that need data in
 * place before the page builds call TrainingFixture.prepare, write that data, and only then call
 * TrainingFixture.open. The others use openPage directly. The words helper turns an adapter into
 * its list of first-side words so whole lists can be compared at once.
 */
package com.bratenix.dictionarylibrary.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppSettings;
import app.util.Strings;
import icons.IconButton;
import stars.RewardCounter;
import widgets.ElevatedFloatingButton;

@RunWith(RobolectricTestRunner.class)
public class WordListPagesTest {

    @Test
    public void builtInListRowMarkedKnownMovesToTheKnownsTab() throws Exception {
        Activity page = TrainingFixture.openPage(22);
        View root = page.getWindow().getDecorView();
        WordListView list = TrainingFixture.findAll(root, WordListView.class).get(0);
        // The first row's item is captured before any click so that its word and id can still be
        // compared after the list reloads.
        TrainingItem first = (TrainingItem) list.getAdapter().getItem(0);

        // The first IconButton found belongs to the first row, and the view tagged 1 is clicked
        // after it. Afterwards the list must hold only that item, and the database must report it
        // as memorized.
        TrainingFixture.findAll(list, IconButton.class).get(0).performClick();
        root.findViewWithTag(1).performClick();

        assertEquals(1, list.getWordCount());
        assertEquals(first.getWord1(), ((TrainingItem) list.getAdapter().getItem(0)).getWord1());
        assertTrue(TrainingDatabase.getInstance(page).getItemById(first.getId()).isMemorized());
    }

    @Test
    public void filterKeepsWordsStartingWithTheQueryOnEitherSide() throws Exception {
        Activity page = TrainingFixture.openPage(22);
        WordListView list = TrainingFixture.findAll(page.getWindow().getDecorView(), WordListView.class).get(0);

        // "ch" is Latin script, so none of the four Korean words it keeps can match on their own
        // side; they match through the other side of the pair. "고" then matches the Korean side
        // directly. The expected lists follow the adapter's order.
        list.filter("ch");
        assertEquals(words(list.getAdapter()), new ArrayList<>(java.util.Arrays.asList("개", "고양이", "덥다", "노래하다")));
        list.filter("고");
        assertEquals(words(list.getAdapter()), new ArrayList<>(java.util.Arrays.asList("고기", "고양이")));
    }

    @Test
    public void myListsShowTheSelectedListAndPlusOpensTheAddWordPage() throws Exception {
        Activity host = TrainingFixture.prepare();
        WordListStore.WordList animals = WordListStore.getInstance().addList("Animaux");
        TrainingItem cat = TrainingDatabase.getInstance(host).findItem("ko", "고양이");
        // The list id goes into the correct-count field, which is the field getItemsByCorrectCount
        // reads back. Re-adding the item is what places the cat in the Animaux list.
        cat.setCorrectCount(animals.getId());
        TrainingDatabase.getInstance(host).addItem(cat);

        // Page 27 is opened only after the item is stored, so it builds with exactly that one word
        // in the selected list.
        Activity page = TrainingFixture.open(27);
        View root = page.getWindow().getDecorView();
        WordListView list = TrainingFixture.findAll(root, WordListView.class).get(0);
        assertEquals(1, list.getWordCount());

        // The floating plus button must start page 21, which is the add-word page tested next.
        TrainingFixture.findAll(root, ElevatedFloatingButton.class).get(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(21, next.getIntExtra("pageId", 0));
    }

    @Test
    public void addWordPageFillsTheMeaningAndSavesEachWordOnceForTwentyStars() throws Exception {
        TrainingFixture.prepare();
        WordListStore.WordList home = WordListStore.getInstance().addList("Maison");
        RewardCounter.addStars(50);
        Activity page = TrainingFixture.open(21);
        View root = page.getWindow().getDecorView();
        TrainingFixture.findAll(root, ImageView.class).stream()
                .filter(View::isClickable).findFirst().get().performClick();   // Korean to French
        ArrayList<AutoCompleteTextView> fields = TrainingFixture.findAll(root, AutoCompleteTextView.class);

        // The same word is entered and saved twice. Enter fills the meaning field each time, but
        // only one item may be stored and only one charge taken: 50 stars minus 20 for one save
        // leaves 30.
        for (int i = 0; i < 2; i++) {
            fields.get(0).setText("집");
            fields.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertEquals("maison", fields.get(1).getText().toString());
            TrainingFixture.click(root, Strings.get(page, "save"));
        }
        // The meaning suggestions read "(word) meaning".
        assertEquals("(집) maison", ((TextView) fields.get(1).getAdapter().getView(0, null, null)).getText().toString());

        ArrayList<TrainingItem> saved = TrainingDatabase.getInstance(page).getItemsByCorrectCount(home.getId(), false);
        assertEquals(1, saved.size());
        assertEquals("ko", saved.get(0).getLangCode1());
        assertEquals("집", saved.get(0).getWord1());
        assertEquals(30, RewardCounter.getStars());
    }

    @Test
    public void statisticsOfferPremiumAndLeaveClosesThePage() throws Exception {
        // Page 28 is opened without premium, so the leave label is present, and clicking it must
        // finish the activity.
        Activity page = TrainingFixture.openPage(28);

        TrainingFixture.click(page.getWindow().getDecorView(), Strings.get(page, "leave"));

        assertTrue(page.isFinishing());
    }

    @Test
    public void statisticsWithPremiumListTheAnsweredWords() throws Exception {
        Activity host = TrainingFixture.prepare();
        // Premium is switched on and exactly one answer for 물 is recorded before page 28 opens.
        // The answered-words list therefore has one row, and that row shows its meaning "eau".
        AppSettings.setPremium(true);
        TrainingItem water = TrainingDatabase.getInstance(host).findItem("ko", "물");
        TrainingRecordDb.getInstance(host).submitAnswer(host, new app.spelling.SpellingQuestion("물", "eau", water.getId()), true, null);

        Activity page = TrainingFixture.open(28);
        View root = page.getWindow().getDecorView();

        assertFalse(page.isFinishing());
        assertEquals(1, TrainingFixture.findAll(root, ListView.class).get(0).getAdapter().getCount());
        assertTrue(TrainingFixture.findAll(root, TextView.class).stream().anyMatch(t -> t.getText().toString().equals("eau")));
    }

    /**
     * Collects getWord1 of every adapter row in order; an empty adapter gives an empty list.
     */
    private static ArrayList<String> words(ListAdapter adapter) {
        ArrayList<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) words.add(((TrainingItem) adapter.getItem(i)).getWord1());
        return words;
    }
}
