/*
 * Robolectric tests of the word-list dialogs, shown directly in the content frame of a bare
 * Activity instead of through a page. AddWordView saves a dictionary translation, NewListDialog
 * creates and deletes user lists, and the ad offer appears when stars run short. setUp resets
 * TrainingFixture before every test, and the zero-star test depends on that starting state. Each
 * test clicks views found by label or by type and then checks WordListStore, TrainingDatabase and
 * RewardCounter.
 */
package com.bratenix.dictionarylibrary.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.DictionaryDatabase;
import app.util.Strings;
import language.Language;
import stars.RewardCounter;

@RunWith(RobolectricTestRunner.class)
public class WordListsTest {
    private Activity activity;
    private Context ctx;
    private View content;
    private TrainingDatabase db;

    @Before
    public void setUp() throws Exception {
        TrainingFixture.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialogs attach to android.R.id.content, so a FrameLayout must be set as content
        // before that view is looked up.
        activity.setContentView(new FrameLayout(activity));
        ctx = activity.getApplicationContext();
        content = activity.findViewById(android.R.id.content);
        db = TrainingDatabase.getInstance(ctx);
        TrainingFixture.install(activity);
    }

    @Test
    public void lookedUpWordIsSavedKoreanFirstForTwentyStarsAndOnlyOnce() {
        WordListStore.WordList animals = WordListStore.getInstance().addList("Animaux");
        RewardCounter.addStars(50);

        // Saving the same translation twice must store it once and charge once: 50 minus 20 leaves
        // 30.
        for (int i = 0; i < 2; i++) {
            AddWordView dialog = new AddWordView(activity);
            // The lookup goes from Korean to French, and the stored item keeps Korean as side 1
            // with "chat" as side 2.
            dialog.showItem(content, DictionaryDatabase.getTranslationFor(ctx, "고양이", Language.Korean, Language.French));
            click(content, Strings.get(ctx, "save"));
        }

        ArrayList<TrainingItem> saved = db.getItemsByCorrectCount(animals.getId(), false);
        assertEquals(1, saved.size());
        assertEquals("ko", saved.get(0).getLangCode1());
        assertEquals("고양이", saved.get(0).getWord1());
        assertEquals("chat", saved.get(0).getWord2());
        assertEquals(30, RewardCounter.getStars());
    }

    @Test
    public void newListCostsAThousandStarsAndDeletingItAsksThenRemovesItsWords() {
        // With 1200 stars, the new list's cost of 1000 leaves the 200 checked below.
        RewardCounter.addStars(1200);
        NewListDialog dialog = new NewListDialog(activity);
        dialog.show(content);
        click(content, Strings.get(ctx, "newList"));
        EditText name = find(content, EditText.class);
        // The name is typed, then the fourth child (index 3) of the name field's row is clicked to
        // confirm the new list.
        name.setText("Cuisine");
        ((ViewGroup) name.getParent()).getChildAt(3).performClick();

        WordListStore.WordList kitchen = WordListStore.getInstance().getUserLists().get(0);
        assertEquals("Cuisine", kitchen.getName());
        assertEquals(200, RewardCounter.getStars());

        TrainingItem bread = db.findItem("ko", "빵");
        bread.setCorrectCount(kitchen.getId());
        db.addItem(bread);
        dialog.dismiss();
        new NewListDialog(activity).show(content);
        // The reopened dialog shows the existing list in an editable row. Clicking children 2 and
        // then 3 starts the delete, but the word stays stored until the confirmation is accepted.
        ViewGroup row = (ViewGroup) find(content, EditText.class).getParent();
        row.getChildAt(2).performClick();
        row.getChildAt(3).performClick();
        assertEquals(1, db.countItems(kitchen.getId(), false));
        click(content, Strings.get(ctx, "ok"));

        assertEquals(0, db.countItems(kitchen.getId(), false));
        assertTrue(WordListStore.getInstance().getUserLists().isEmpty());
    }

    @Test
    public void tooFewStarsForANewListOpensTheAdOfferWhichGrantsNothing() {
        // Starting from zero stars, newList leads to the ad offer instead of the name field.
        // Clicking the offer must show no name field, grant no stars and create no list.
        new NewListDialog(activity).show(content);
        click(content, Strings.get(ctx, "newList"));
        click(content, Strings.get(ctx, "rewardedMessa"));

        assertNull(find(content, EditText.class));
        assertEquals(0, RewardCounter.getStars());
        assertTrue(WordListStore.getInstance().getUserLists().isEmpty());
    }

    private static void click(View root, String label) {
        TrainingFixture.click(root, label);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        ArrayList<T> all = TrainingFixture.findAll(root, type);
        // Returns null when no view of the type exists, which the ad test relies on to assert that
        // no name field appeared.
        return all.isEmpty() ? null : all.get(0);
    }
}
