/*
 * Robolectric tests of the search page. Each test opens page 1 afresh and drives the
 * AutoCompleteTextView with text or an Enter key. It then reads the LookupResult held by the
 * ResultPanel, or the suggestion lists.
 */
package app.database;

import static app.database.DictionaryPages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bratenix.dictionarylibrary.controls.ResultPanel;

/** Page 1: the dictionary search. */
@RunWith(RobolectricTestRunner.class)
public class SearchPanelTest {

    private static LookupResult typeAndEnter(Activity page, String text) {
        AutoCompleteTextView box = find(page, AutoCompleteTextView.class);
        box.setText(text);
        // Only a key-up Enter is sent, and the page searches on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A miss leaves the panel's result null.
        return find(page, ResultPanel.class).getResult();
    }

    @Test
    public void koreanWordShowsFrenchResult() {
        LookupResult result = typeAndEnter(DictionaryPages.open(1, null), "고양이");
        assertEquals("chat", result.getEntry().getTranslation());
    }

    @Test
    public void frenchWordShowsKoreanResult() {
        assertEquals("학교", typeAndEnter(DictionaryPages.open(1, null), "école").getEntry().getTranslation());
    }

    @Test
    public void wordPassedByIntentIsSearchedOnOpen() {
        // A word passed in the intent is searched while the page opens, with no typing.
        Activity page = DictionaryPages.open(1, "maison");
        assertEquals("집", find(page, ResultPanel.class).getResult().getEntry().getTranslation());
    }

    @Test
    public void pastedWordWithLeadingSpacesIsStrippedAndSearched() {
        Activity page = DictionaryPages.open(1, null);
        AutoCompleteTextView box = find(page, AutoCompleteTextView.class);
        box.setText("  maison");
        // Setting the text alone strips the leading spaces and runs the search, without Enter.
        assertEquals("maison", box.getText().toString());
        assertEquals("집", find(page, ResultPanel.class).getResult().getEntry().getTranslation());
    }

    @Test
    public void missShowsPrefixSuggestions() {
        Activity page = DictionaryPages.open(1, null);
        assertNull(typeAndEnter(page, "mais"));
        // After a miss the page shows a ListView of words that start with the typed text: "maison"
        // comes first for "mais".
        ListView suggestions = find(page.getWindow().getDecorView(), ListView.class);
        assertEquals("maison", ((Entry) suggestions.getAdapter().getItem(0)).getWord());
    }

    @Test
    public void typingOffersDropDownSuggestions() {
        AutoCompleteTextView box = find(DictionaryPages.open(1, null), AutoCompleteTextView.class);
        box.setText("사");
        // append filters again on the full "사랑".
        box.append("랑");
        assertTrue(box.getAdapter().getCount() >= 2);
        // Only the second item is checked for the prefix.
        assertTrue(((Entry) box.getAdapter().getItem(1)).getWord().startsWith("사랑"));
    }
}
