/*
 * Builds the test menu page: a prompt, a row with a word-list spinner beside a toggle between
 * known and unknown words, and menu entries for tests and games. Both the spinner and the toggle
 * check the training database before changing the shared WordListStore state, and they refuse with
 * a dialog any choice that would leave fewer than 50 words for the selected list and memorized
 * flag. Which entries are added depends on the native language from BasePanel's ad settings, both
 * on its code and on whether Speech supports it.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.controls.TextIconButton;
import icons.IconSymbol;
import services.Analytics;
import speech.Speech;
import app.items.MenuIds;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import com.bratenix.dictionarylibrary.training.ListSpinnerView;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;
import ratings.ui.ConfirmDialog;

public class TestMenuView extends BaseMenu {

    public TestMenuView(final Context context) {
        super(context);

        final int margin = DensityUtils.dpToPx(this.context, 5);
        // Wrap-content params, centred horizontally, used for the prompt text.
        final LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellParams.gravity = Gravity.CENTER_HORIZONTAL;

        TextView textView = new TextView(context);
        textView.setTextColor(Color.argb(255, 255, 255, 255));
        textView.setTextSize(17);
        textView.setLayoutParams(cellParams);
        textView.setText(Strings.get(context, "askList"));
        contentLayout.addView(textView);

        LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.HORIZONTAL);
        listLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(listLayout);

        // Shared by the spinner and the toggle button, whose equal weights of 1 split the row into
        // halves.
        LinearLayout.LayoutParams cellListParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellListParams.gravity = Gravity.CENTER_VERTICAL;
        cellListParams.weight = 1;
        cellListParams.setMargins(margin, margin, margin, margin);

        ListSpinnerView listSpinner = new ListSpinnerView(context);
        listSpinner.setLayoutParams(cellListParams);
        listSpinner.populateActiveLists();
        // The spinner starts on the list WordListStore already holds, after populateActiveLists
        // has filled it.
        listSpinner.setSelectedItem(WordListStore.getInstance().getSelectedList());

        listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Counts the words in the picked list that match the current memorized flag.
                // Example: with 30 such words, 30 < 50, so a dialog shows Min= 50 and Now= 30 and
                // the spinner goes back to the stored list. The store itself is not changed in
                // that case.
                WordListStore.WordList selectedList = listSpinner.getSelectedDBListItem();
                if (selectedList != null) {
                    int minimumWordsNeededToTest = 50;
                    int dbWordCountNow = TrainingDatabase.getInstance(TestMenuView.this.context)
                            .countItems(selectedList.getId(), WordListStore.getInstance().isMemorized());

                    if (dbWordCountNow < minimumWordsNeededToTest) {

                        ConfirmDialog.show(TestMenuView.this, Strings.get(context, "notEnoughWords"),
                                new StringBuilder().append("Min= ").append(minimumWordsNeededToTest).append("\t\t\tNow= ").append(dbWordCountNow).toString());

                        listSpinner.setSelectedItem(WordListStore.getInstance().getSelectedList());

                    } else {

                        // Comparing ids stops the same list from being stored again, and a
                        // WL_selected event from being logged, when the already stored list is
                        // picked.
                        if (WordListStore.getInstance().getSelectedList().getId() != selectedList.getId()) {
                            WordListStore.getInstance().setSelectedList(selectedList);
                            Analytics.getInstance().logEvent(TestMenuView.this.context, "WL_selected");
                        }
                    }
                }

                // Restyles the chosen item's view with dark 19 sp text. The instanceof check skips
                // views that are not TextViews, including a null view.
                if ((view instanceof TextView)) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.argb(255, 10, 10, 10));
                    tv.setTextSize(19);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listSpinner.setOnSpinnerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap offers to add a list only when the store holds exactly one list. On OK,
                // menu item id 27 is passed to menuListener, or skipped if that is null. With more
                // lists the tap does nothing here.
                if (WordListStore.getInstance().getLists().size() == 1) {
                    ConfirmDialog dialog = new ConfirmDialog(TestMenuView.this.context);
                    dialog.setPositiveText(Strings.get(TestMenuView.this.context, "yes"));
                    dialog.setNegativeText(Strings.get(TestMenuView.this.context, "no"));
                    dialog.setMessage(Strings.get(TestMenuView.this.context, "addDBListMessage"));
                    dialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onResult(ConfirmDialog dialogView, ConfirmDialog.DialogResult result) {
                            if (result == ConfirmDialog.DialogResult.OK) {
                                if (TestMenuView.this.menuListener != null)
                                    TestMenuView.this.menuListener.onMenuItemClick(27);
                            }
                        }
                    });
                    dialog.show(TestMenuView.this);
                }
            }
        });

        listLayout.addView(listSpinner);

        // Final so the click listener can relabel it after a successful toggle.
        final TextIconButton memorizedButton = new TextIconButton(this.context);
        memorizedButton.setLayoutParams(cellListParams);
        memorizedButton.setMinimumHeight(DensityUtils.dpToPx(this.context, 45));

        memorizedButton.setText(WordListStore.getInstance().isMemorized() ? Strings.get(this.context, "knowns") : Strings.get(this.context, "unknowns"));
        memorizedButton.setSymbol(WordListStore.getInstance().isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
        memorizedButton.setBackColor(Color.argb(255, 255, 255, 255));
        memorizedButton.setFontColor(AppSettings.getThemeColor());

        memorizedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the flipped flag before committing it by counting, for the currently
                // selected list, the words that have the new flag. Only at 50 or more is the flag
                // saved and the button's text and heart icon updated. Below 50 the dialog shows
                // both numbers, and the flag and button stay as they were.
                boolean memorized = !WordListStore.getInstance().isMemorized();
                int minimumWordsNeededToTest = 50;
                int dbWordCountNow = TrainingDatabase.getInstance(TestMenuView.this.context)
                        .countItems(WordListStore.getInstance().getSelectedList().getId(), memorized);

                if (dbWordCountNow < minimumWordsNeededToTest) {

                    ConfirmDialog.show(TestMenuView.this, Strings.get(context, "notEnoughWords"),
                            new StringBuilder().append("Min= ").append(minimumWordsNeededToTest).append("\t\t\tNow= ").append(dbWordCountNow).toString());

                } else {
                    WordListStore.getInstance().setMemorized(memorized);
                    // Label and icon are read back from the store after setMemorized, so they show
                    // whatever the store now reports.
                    memorizedButton.setText(WordListStore.getInstance().isMemorized() ? Strings.get(TestMenuView.this.context, "knowns") : Strings.get(TestMenuView.this.context, "unknowns"));
                    memorizedButton.setSymbol(WordListStore.getInstance().isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
                }
            }
        });

        listLayout.addView(memorizedButton);

        // Word-based items are left out for Chinese and Japanese
        boolean chineseOrJapanese = "zh".equals(BasePanel.getAdSettings().getNativeLanguage().getCode()) ||
                "ja".equals(BasePanel.getAdSettings().getNativeLanguage().getCode());

        // These entries are added for every language, while the ones below depend on the
        // native-language checks.
        addItem(MenuIds.TEST, Strings.get(this.context, "title_activity_test"), 8);
        addItem(MenuIds.WRITING_TEST, Strings.get(this.context, "title_activity_writing_test"), 11);
        if (!chineseOrJapanese)
            addItem(MenuIds.WORD_FILLING, Strings.get(this.context, "wordFilling"), 12);

        // The three listening and speaking entries need speech support for the native-language
        // code, and without it they are not added.
        if (Speech.isSupported(BasePanel.getAdSettings().getNativeLanguage().getCode())) {
            addItem(MenuIds.LIST_TEST, Strings.get(this.context, "listTest"), 14);
            addItem(MenuIds.LIST_WRITING, Strings.get(this.context, "listWri"), 15);
            addItem(MenuIds.SPEAKING_TEST, Strings.get(this.context, "speTest"), 16);
        }

        addItem(MenuIds.DUAL_GAME, Strings.get(this.context, "title_activity_dual_game"), 9);
        addItem(MenuIds.MATCH_GAME, Strings.get(this.context, "matcGame"), 10);
        addItem(MenuIds.TRUE_OR_FALSE, Strings.get(this.context, "tof"), 13);
        addItem(MenuIds.FALL_GAME, Strings.get(this.context, "fallGame"), 17);

        // The same zh or ja rule that drops WORD_FILLING also drops FIND_WORD and GAP_FILL.
        if (!chineseOrJapanese) {
            addItem(MenuIds.FIND_WORD, Strings.get(this.context, "findWord"), 25);
            addItem(MenuIds.GAP_FILL, Strings.get(this.context, "gapFil"), 18);
        }

        // This label is a literal rather than a string read through Strings like the other
        // entries.
        addItem(MenuIds.FLASHCARD, "Flashcard", 7);
    }

}
