/*
 * Builds the lists page from the base menu. It shows a WordCard in the header when random words or
 * phrases are enabled, then dictionary entries whose ids line up with BaseMenu.SECTION_NAMES.
 * Phrase and verb entries appear only when the ad settings report those features.
 */
package app.menu;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.controls.WordCard;
import com.bratenix.eflatoolkit.panels.BasePanel;
import app.items.MenuIds;
import app.util.AppSettings;
import app.util.Strings;

public class ListsMenu extends BaseMenu {
    public ListsMenu(Context context) {
        super(context);
        // The card is added when either status equals 1.
        if (AppSettings.getRandomWordStatus() == 1 || AppSettings.getRandomPhraseStatus() == 1) {
            WordCard rc = new WordCard(context, BasePanel.getAdSettings().getNativeLanguage(), BasePanel.getAdSettings().getForeignLanguage());
            rc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.contentLayout.addView(rc);
        }
        addItem(MenuIds.dictionary, Strings.get(context, "title_activity_dictionary"), 1);
        addItem(MenuIds.translator, Strings.get(context, "title_activity_translator"), 2);
        addItem(MenuIds.favorites, Strings.get(context, "title_activity_favorites"), 3);
        addItem(MenuIds.history, Strings.get(context, "history"), 26);
        if (BasePanel.getAdSettings().hasPhrases()) {
            addItem(MenuIds.phrases, Strings.get(context, "title_activity_phrases"), 4);
        }
        if (BasePanel.getAdSettings().hasIrregularVerbs()) {
            addItem(MenuIds.verbs, Strings.get(context, "title_activity_irregular_verbs"), 5);
            // Both verb entries share one icon. The phrasal entry uses a literal label where the
            // others use a string lookup.
            addItem(MenuIds.verbs, "Phrasal Verbs", 6);
        }
        addItem(MenuIds.wordList, Strings.get(context, "wordList"), 22);
        // Shares the word-list icon but sends 27 (MYWORDLIST) instead of 22 (WORDLIST).
        addItem(MenuIds.wordList, Strings.get(context, "myWordLists"), 27);
    }
}
