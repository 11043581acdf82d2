package app.menu;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.controls.WordCard;
import com.bratenix.eflatoolkit.panels.BasePanel;
import drawables.MenuIcons;
import app.util.AppSettings;
import app.util.Strings;

/**
 * Item ids are indices into BaseMenu.SECTION_NAMES: 1 DICTIONARY, 2 TRANSLATOR, 3 FAVORITES, 26
 * DICHISTORIES, 4 PHRASES, 5 IRREVERBS, 6 PHRASALVERBS, 22 WORDLIST and 27 MYWORDLIST.
 */
public class ListsMenu extends BaseMenu {
    public ListsMenu(Context context) {
        super(context);
        // The word card sits in the header above the grid and is shown when either random-word
        // status or random-phrase status equals 1.
        if (AppSettings.getRandomWordStatus() == 1 || AppSettings.getRandomPhraseStatus() == 1) {
            WordCard rc = new WordCard(context, BasePanel.getAdSettings().getSourceLanguage(), BasePanel.getAdSettings().getTargetLanguage());
            rc.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            this.contentLayout.addView(rc);
        }
        addItem(MenuIcons.dictionary, Strings.get(context, "title_activity_dictionary"), 1);
        addItem(MenuIcons.translator, Strings.get(context, "title_activity_translator"), 2);
        addItem(MenuIcons.favorites, Strings.get(context, "title_activity_favorites"), 3);
        addItem(MenuIcons.history, Strings.get(context, "history"), 26);
        if (BasePanel.getAdSettings().hasPhrases()) {
            addItem(MenuIcons.phrases, Strings.get(context, "title_activity_phrases"), 4);
        }
        if (BasePanel.getAdSettings().hasIrregularVerbs()) {
            addItem(MenuIcons.verbs, Strings.get(context, "title_activity_irregular_verbs"), 5);
            // Phrasal verbs reuse the verbs icon and appear only with irregular verbs. The label
            // is a fixed string.
            addItem(MenuIcons.verbs, "Phrasal Verbs", 6);
        }
        addItem(MenuIcons.wordList, Strings.get(context, "wordList"), 22);
        addItem(MenuIcons.wordList, Strings.get(context, "myWordLists"), 27);
    }
}
