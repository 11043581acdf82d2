/*
 * Robolectric tests that fill the favourites and history stores through the real pages and
 * singletons, then reopen pages to check what the list views read back. The counting tests clear
 * their store first, so entries from other tests don't change the counts.
 */
package app.dictionary;

import static app.database.DictionaryPages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DictionaryDatabase;
import app.database.DictionaryPages;
import app.util.AppSettings;
import com.bratenix.dictionarylibrary.controls.WordCard;
import language.Language;
import ratings.ui.BaseDialog;

/** Pages 3 (favourites) and 26 (lookup history), and the word card. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesHistoryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Language ko = Language.fromCode("ko");
    private final Language fr = Language.fromCode("fr");

    private void addFavorite(String word, Language from, Language to) {
        // Stores the full dictionary lookup of a word as a favourite entry.
        FavoritesDb.getInstance(ctx).addFavorite(DictionaryEntry.fromResponse(DictionaryDatabase.getTranslationFor(ctx, word, from, to)));
    }

    @Test
    public void searchedWordIsListedInLookupHistoryAndOpensItsResult() {
        DictionaryHistoryDb.getInstance(ctx).clearHistory();
        // Setting the text is enough to search and log the lookup. The Korean word and its French
        // translation are each searched on a fresh page.
        find(DictionaryPages.open(1, null), AutoCompleteTextView.class).setText("사과");
        find(DictionaryPages.open(1, null), AutoCompleteTextView.class).setText("pomme");
        // History is read back under the "ko" key, with the Korean word as the word and the French
        // one as the translation.
        DictionaryEntry last = DictionaryHistoryDb.getInstance(ctx).loadHistory("ko").get(0);
        assertEquals("사과|pomme", last.getWord() + "|" + last.getTranslation());

        WordListView list = find(DictionaryPages.open(26, null), WordListView.class);
        // Both searches of the same pair leave a single history row.
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the row opens its result in a dialog.
        list.performItemClick(null, 0, 0);
        assertTrue(BaseDialog.isAnyShowing());
    }

    @Test
    public void deletedFavoriteStaysDeletedAfterReopening() {
        FavoritesDb.getInstance(ctx).clearFavorites();
        addFavorite("집", ko, fr);
        addFavorite("maison", fr, ko);

        WordListView list = find(DictionaryPages.open(3, null), WordListView.class);
        // The Korean and French entries of the same pair show as one favourite.
        assertEquals(1, list.getAdapter().getCount());
        // A fresh row from the adapter carries the same listeners as the row on screen. Every
        // clickable child is clicked, the delete control among them.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i).hasOnClickListeners()) row.getChildAt(i).performClick();

        // Reopening reads the store again, so an empty list shows the delete was saved.
        assertEquals(0, find(DictionaryPages.open(3, null), WordListView.class).getAdapter().getCount());
    }

    @Test
    public void longPressOnWordCardAddsItsWordToFavorites() throws InterruptedException {
        AppSettings.init(ctx);
        // Both statuses are set to 1 before the card is built.
        AppSettings.setRandomWordStatus(1);
        AppSettings.setRandomPhraseStatus(1);
        Activity host = DictionaryPages.open(1, null);
        WordCard card = new WordCard(host, ko, fr);
        host.setContentView(card);
        DictionaryPages.idle(100);
        WordCard.WordItemView item = find(card, WordCard.WordItemView.class);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Real time passes between the down and move events, so the card sees a press held for
        // over a second.
        Thread.sleep(1100);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));

        // The word is the text before the first run of three spaces in the item's first child.
        String word = ((android.widget.TextView) item.getChildAt(0)).getText().toString().split(" {3}")[0];
        // The word is accepted as a favourite under either language code.
        assertTrue(FavoritesDb.getInstance(ctx).isFavorite(ko.getCode(), word) || FavoritesDb.getInstance(ctx).isFavorite(fr.getCode(), word));
    }
}
