/*
 * Builds a panel for adding word pairs to the training word lists. The user types a word, looks it
 * up in the dictionary, then takes or edits a translation before saving it to the list picked in
 * the spinner. Typing refreshes the word field's dropdown through the WordSearcher. Enter, a paste
 * or a dropdown pick runs a lookup whose result fills the meaning field and its own dropdown. The
 * SwappablePair holds the current direction, and swapping it refreshes suggestions, flags and the
 * favorites list below. Saving, from the Save button or a favorite, goes through saveWord, which
 * charges stars and writes a TrainingItem to TrainingDatabase.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.database.Entry;
import app.database.LookupAdapter;
import app.database.LookupResult;
import app.database.Meaning;
import app.database.PartOfSpeechLabels;
import app.database.SwappablePair;
import app.database.WordInfo;
import app.database.WordSearcher;
import app.dictionary.DictionaryEntry;
import app.dictionary.FavoritesDb;
import app.dictionary.WordListAdapter;
import app.dictionary.WordListView;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.Strings;
import icons.IconButton;
import app.controls.TextIconButton;
import icons.IconSymbol;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.bratenix.eflatoolkit.panels.DialogFactory;
import language.Language;
import services.Analytics;
import app.direction.DirectionChangeListener;
import stars.RewardCounter;
import ads.RewardedAdDialog;
import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import java.util.ArrayList;

public class AddWordPanel extends BasePanel {
    /**
     * Set by the word field's watcher on each edit and read in the same edit's afterTextChanged,
     * to decide whether to strip a leading space and run a lookup straight away.
     */
    private boolean pasteDetected = false;
    private boolean forceReformat = false;

    private final IconButton clearButton;
    private final ListSpinnerView listSpinner;
	private final AutoCompleteTextView wordField;
	private final AutoCompleteTextView meaningField;
    private final SwappablePair languagePair;
    private final ImageView swapLeftButton;
    private final ImageView swapRightButton;
    private final WordListView savedWordsView;
    /**
     * Decides on each edit whether the word dropdown needs a fresh query; see refreshSuggestions.
     */
    private final WordSearcher suggestionEngine = new WordSearcher();
    private final TrainingDatabase database = TrainingDatabase.getInstance(appContext);

    /**
     * One meaning offered in the meaning field's dropdown; note that the constructor takes the
     * label first and the text second.
     */
    private static class WordSuggestion {
        final String text;
        final String label;
        WordSuggestion(String label, String text) {
            this.text = text;
            this.label = label;
        }
        /**
         * AutoCompleteTextView turns a picked item into text through its filter, whose default
         * conversion calls toString, so choosing a row inserts only the meaning text and not the
         * label.
         */
        @Override
        public String toString() { return this.text; }
    }

    /**
     * Adapter for the meaning dropdown whose rows show the source word in parentheses before the
     * meaning, e.g. label "bank" and text "river edge" shows "(bank) river edge".
     */
    private class SuggestionAdapter extends ArrayAdapter<WordSuggestion> {
        private final ArrayList<WordSuggestion> items;
        private final Filter filter;

        public SuggestionAdapter(Context context, int textViewResourceId, ArrayList<WordSuggestion> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.filter = new SuggestionFilter();
        }

        @Override
        public Filter getFilter() {
            return this.filter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is never reused, so each row
            // picks up the current font size and color settings.
            TextView row = new TextView(appContext);
            row.setTextSize(AppSettings.getFontSize() + 1f);
            row.setTextColor(AppSettings.getFontColor());
            WordSuggestion item = this.items.get(position);
            row.setText("(" + item.label + ") " + item.text);
            // Odd positions (1, 3, 5 and so on) get a faint 15/255-alpha tint of the font color,
            // striping the list.
            if (position % 2 == 1)
                row.setBackgroundColor(ColorUtils.withAlpha(15, AppSettings.getFontColor()));
            return row;
        }

        private class SuggestionFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Suggestions are pre-built; autocomplete filtering is not needed here
                if (SuggestionAdapter.this.items == null)
                    return null;
                // Whatever the constraint, the full list is returned, so every meaning stays
                // offered while the user types in the meaning field.
                FilterResults result = new FilterResults();
                result.values = SuggestionAdapter.this.items;
                result.count  = SuggestionAdapter.this.items.size();
                return result;
            }

            /**
             * Nothing is published, so filtering never changes the adapter's contents or notifies
             * it.
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        }
    }

	/**
	 * Builds the header (title and list spinner), then the input panel with the word row, meaning
	 * row and Save button, then the favorites list below it; the language pair is set last.
	 */
	public AddWordPanel(Activity activity) {
		super(activity, false, true, false);

        int size = DensityUtils.dpToPx(this.appContext, 36);
        int margin = DensityUtils.dpToPx(this.appContext, 5);

        // Asks the activity's window to show the soft keyboard; skipped when the activity has no
        // window.
        if(this.activity.getWindow() != null)
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        this.languagePair = new SwappablePair();
        // On every direction change the word dropdown is re-queried for the new source language,
        // the two flags follow the new order, and the favorites list is reloaded for the source
        // language's code. The null check covers the listener running before the flag buttons are
        // assigned.
        this.languagePair.setListener(new DirectionChangeListener() {
            @Override
            public void onDirectionChanged(Language from, Language to) {
                refreshSuggestions();
                if (swapLeftButton != null) {
                    swapLeftButton.setImageResource(from.getFlagResId());
                    swapRightButton.setImageResource(to.getFlagResId());
                }
                savedWordsView.setWords(FavoritesDb.getInstance(appContext).loadFavorites(from.getCode(), false), from.getLocale(), to.getLocale());
            }
        });

        LinearLayout listsTitle = new LinearLayout(appContext);
        listsTitle.setOrientation(LinearLayout.VERTICAL);
        listsTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		super.getHeaderPanel().addView(listsTitle);

        TextView textView = new TextView(appContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.argb(0xFF, 0xE6, 0xE6, 0xE6));
        textView.setTextSize(18);
        textView.setText(Strings.get(appContext, "selectList"));

        listsTitle.addView(textView);

        this.listSpinner = new ListSpinnerView(appContext);
        this.listSpinner.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Each time a list is chosen, the shown row of the spinner is restyled dark and larger
        // (22sp); only TextView rows are touched.
        this.listSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                if(view instanceof TextView) {
                    TextView item = (TextView) view;
                    item.setTextColor(Color.argb(0xFF, 0x0A, 0x0A, 0x0A));
                    item.setTextSize(22);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
        this.listSpinner.populateUserLists();

        listsTitle.addView(this.listSpinner);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        this.clearButton = new IconButton(this.appContext);
        this.clearButton.setSymbol(IconSymbol.CancelSmall);
        this.clearButton.setLayoutParams(params);
        this.clearButton.setSize(size);
        this.clearButton.setForeground(Color.argb(0xFF, 0x0A, 0x0A, 0x0A));
        this.clearButton.setPressedBackground(Color.argb(0, 0, 0, 0));
        this.clearButton.setPressedForeground(Color.argb(180, 0x0A, 0x0A, 0x0A));
        // Hidden until the word field has text; the watcher toggles it on each edit.
        this.clearButton.setVisibility(View.INVISIBLE);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher, which hides this button again.
                wordField.setText("");
                focusAndShowKeyboard(wordField);
            }
        });


        RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 36dp left margin keeps text clear of the flag button on the left; the right margin
        // matches it only when the first language's code is "ar", and is 0 otherwise. The meaning
        // field reuses these same params.
        fieldParams.setMargins(size, 0, "ar".equals(BasePanel.getAdSettings().getFirstLanguage().getCode()) ? size : 0, 0);

        this.wordField = new AutoCompleteTextView(this.appContext);
        this.wordField.setLayoutParams(fieldParams);
        this.wordField.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.wordField.setTextColor(Color.argb(0xFF, 0x0A, 0x0A, 0x0A));
        this.wordField.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        this.wordField.setSingleLine(true);
        this.wordField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.wordField.setTextSize(AppSettings.getFontSize());
        this.wordField.setHint(Strings.get(appContext,"searchHint"));
        this.wordField.setHintTextColor(Color.argb(120, 0x0A, 0x0A, 0x0A));
        this.wordField.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.lighten(AppSettings.getBackColor(), -0.03f)));
        // Starts with an empty lookup adapter; refreshSuggestions swaps in a new one whenever the
        // searcher returns entries.
        this.wordField.setAdapter(new LookupAdapter(appContext, android.R.layout.simple_dropdown_item_1line, new ArrayList<>()));

        RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Both flag buttons share these params, so each is a 36dp square pinned to the left of its
        // row, and tapping either one swaps the direction.
        leftButtonParams.width  = size;
        leftButtonParams.height = size;
        this.swapLeftButton = new ImageView(this.appContext);
        this.swapLeftButton.setLayoutParams(leftButtonParams);
        this.swapLeftButton.setClickable(true);
        this.swapLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { languagePair.swap(); }
        });

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows get 45dp side margins, 5dp above and 10dp below; rowParams and rowDrawable are
        // shared by the word and meaning rows.
        int sidePadding = DensityUtils.dpToPx(this.appContext, 45);
        int padding = DensityUtils.dpToPx(this.appContext, 45);
        rowParams.setMargins(sidePadding, margin, padding, margin * 2);
        GradientDrawable rowDrawable = new GradientDrawable();
        rowDrawable.setColor(Color.argb(0xFF, 0xFB, 0xFB, 0xFB));
        rowDrawable.setCornerRadius(margin);

        RelativeLayout searchLayout = new RelativeLayout(this.appContext);
        searchLayout.setLayoutParams(rowParams);
        searchLayout.setBackground(rowDrawable);
        searchLayout.addView(this.wordField);
        searchLayout.addView(clearButton);
        searchLayout.addView(this.swapLeftButton);

        // --- Meaning row ---
        this.meaningField = new AutoCompleteTextView(this.appContext);
        this.meaningField.setLayoutParams(fieldParams);
        this.meaningField.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.meaningField.setTextColor(Color.argb(0xFF, 0x0A, 0x0A, 0x0A));
        this.meaningField.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
        this.meaningField.setSingleLine(true);
        this.meaningField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.meaningField.setTextSize(AppSettings.getFontSize());
        this.meaningField.setHintTextColor(Color.argb(120, 0x0A, 0x0A, 0x0A));
        this.meaningField.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.lighten(AppSettings.getBackColor(), -0.03f)));

        this.swapRightButton = new ImageView(this.appContext);
        this.swapRightButton.setLayoutParams(leftButtonParams);
        this.swapRightButton.setClickable(true);
        this.swapRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { languagePair.swap(); }
        });

        RelativeLayout meaningLayout = new RelativeLayout(this.appContext);
        meaningLayout.setLayoutParams(rowParams);
        meaningLayout.setBackground(rowDrawable);
        meaningLayout.addView(this.meaningField);
        meaningLayout.addView(this.swapRightButton);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, margin, 0, margin * 2);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

        TextIconButton saveButton = new TextIconButton(this.appContext);
        saveButton.setSymbol(IconSymbol.Save);
        saveButton.setText(Strings.get(appContext,"save"));
        saveButton.setLayoutParams(buttonParams);
        saveButton.setFontColor(AppSettings.getThemeColor());
        saveButton.setBackColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        // Save is enabled only while fewer than 21 word lists exist, counting the default list;
        // this is checked once, when the panel is built.
        saveButton.setEnabled(WordListStore.getInstance().getLists().size() < 21);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DictionaryEntry entry = new DictionaryEntry();
                // Both fields are trimmed, and the direction comes from the pair: the current
                // language is the word's and the other is the translation's.
                entry.setWord(wordField.getText() != null ? wordField.getText().toString().trim() : "");
                entry.setTranslation(meaningField.getText() != null ? meaningField.getText().toString().trim() : "");
                entry.setFromLanguage(Language.toCode(languagePair.getCurrent()));
                entry.setToLanguage(Language.toCode(languagePair.getOther()));
                // With either side empty nothing is saved and focus goes to an empty field, the
                // word field first: word "cat" with an empty meaning focuses the meaning field.
                if (entry.getWord().isEmpty() || entry.getTranslation().isEmpty()) {
                    ConfirmDialog.show(getRootLayout(), Strings.get(appContext,"cannotSaved"), Strings.get(appContext,"enterWords"));
                    (entry.getWord().isEmpty() ? wordField : meaningField).requestFocus();
                    return;
                }
                saveWord(entry);
                // The fields are cleared after every call, even when saveWord stops early for
                // stars, length or a duplicate.
                wordField.setText("");
                meaningField.setText("");
            }
        });


        LinearLayout inputPanel = new LinearLayout(this.appContext);
        inputPanel.setOrientation(LinearLayout.VERTICAL);
        inputPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inputPanel.setBackgroundColor(AppSettings.getThemeColor());
        inputPanel.addView(searchLayout);
        inputPanel.addView(meaningLayout);
        inputPanel.addView(saveButton);

        this.wordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Inserting more than one character at position 0 with nothing replaced counts as
                // a paste. For example, pasting "cat" into an empty field gives (0, 0, 3). Typing
                // one letter at a time never qualifies.
                pasteDetected = start == 0 && before == 0 && count > 1;
                if (forceReformat) { forceReformat = false; pasteDetected = true; }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field itself rather than the passed editable.
                Editable text = wordField.getText();
                if (text == null) return;
                // Reformat starting space
                if (pasteDetected && text.toString().startsWith(" ")) {
                    wordField.setText("");
                    wordField.setText(StringUtils.trimStart(text.toString()));
                    return;
                }
                refreshSuggestions();
                clearButton.setVisibility(text.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // After a paste the lookup runs at once and the cursor moves to the end of the
                // pasted text.
                if (pasteDetected) {
                    search();
                    wordField.setSelection(text.length());
                }
            }
        });

        this.wordField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                // Dropdown rows come from LookupAdapter as Entry objects; the picked one is
                // translated directly instead of searching the typed text.
                Entry entry = (Entry) adapterView.getItemAtPosition(position);
                if (entry == null) return;
                LookupResult result = DictionaryDatabase.getTranslation(appContext, entry);
                showLookupResult(result);
            }
        });

        this.wordField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter runs the lookup and is consumed; its key-down and all
                // other keys fall through to default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    return true;
                }
                return false;
            }
        });

        LinearLayout.LayoutParams wordListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Tapping a favorite sends it through the same saveWord path as the Save button, including
        // the star check.
        this.savedWordsView = new WordListView(this.appContext, new WordListAdapter.ItemClickListener() {
            @Override
            public void onWordClick(DictionaryEntry entry) {
                saveWord(entry);
            }
        }, true, -1);
        this.savedWordsView.setLayoutParams(wordListParams);

        FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(this.appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(bodyLayoutParams);
        layout.addView(inputPanel);
        layout.addView(this.savedWordsView);

        this.getBodyPanel().addView(layout);

        // The direction starts from the first language when the second language's count exceeds
        // the first's, and from the second language otherwise; setPair runs last, once every view
        // its listener touches exists.
        Language primary = AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount() ? BasePanel.getAdSettings().getFirstLanguage() : BasePanel.getAdSettings().getSecondLanguage();
        Language other   = AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount() ? BasePanel.getAdSettings().getSecondLanguage() : BasePanel.getAdSettings().getFirstLanguage();
        this.languagePair.setPair(primary, other);
	}

    /**
     * Flattens every word's meanings into one list, labeling each meaning with its word: two words
     * with 2 and 3 meanings yield 5 suggestions. Returns null for null or empty input.
     */
    private ArrayList<WordSuggestion> buildSuggestions(WordInfo[] wordInfos) {
        if (wordInfos == null || wordInfos.length == 0)
            return null;

        ArrayList<WordSuggestion> suggestions = new ArrayList<>();
        for (WordInfo wordInfo : wordInfos) {
            for (Meaning meaning : wordInfo.getMeanings())
                suggestions.add(new WordSuggestion(wordInfo.getWord(), meaning.getText()));
        }
        return suggestions;
    }

    /**
     * Returns the text of the highest-weighted meaning across all words; the strict comparison
     * keeps the first of equal weights, so weights 0.4, 0.9, 0.9 pick the second meaning. Starting
     * below zero lets a zero weight still win, and with no meanings the result is "".
     */
    private String pickBestTranslation(WordInfo[] wordInfos) {
        float best = -1f;
        String result = "";
        for (WordInfo wordInfo : wordInfos)
            for (int i = 0; i < wordInfo.getMeanings().length; i++)
                if (wordInfo.getMeanings()[i].getWeight() > best) {
                    best = wordInfo.getMeanings()[i].getWeight();
                    result = wordInfo.getMeanings()[i].getText();
                }
        return result;
    }

	/**
	 * Checks stars, cleans and validates the entry, orients it to the database's language pair,
	 * and adds it to the selected list unless it is already there; each rejection shows a banner
	 * and returns without saving.
	 */
	private void saveWord(DictionaryEntry entry) {

		// Saving costs 20 stars. With fewer, a rewarded ad dialog is offered and this call returns
		// without saving, even if the reward is later granted, so the user has to save again.
		if(20 > RewardCounter.getStars()) {
			RewardedAdDialog rewarded = new RewardedAdDialog(this.activity, 20, new DialogFactory.RewardListener() {
				@Override
				public void onReward(int coins) {
					RewardCounter.addStars(coins);
					SlideBanner.showInternal(getBodyPanel(),
							Strings.get(appContext, "congratu") + Strings.get(appContext, "rewardedMessa"),
							IconSymbol.Like, 3500, 1);
				}
			});
			rewarded.show(getRootLayout());
			return;
		}

		entry.setHidden(true);
        // Filter characters are removed before the length checks, so the limits apply to the
        // cleaned text.
        entry.setWord(StringUtils.removeChars(entry.getWord(), StringUtils.filterChars));
        entry.setTranslation(StringUtils.removeChars(entry.getTranslation(), StringUtils.filterChars));

		// Each side must be 1 to 16 characters after cleaning; a 17-character word is rejected
		// with the long-length banner.
		if(entry.getWord().length() > 16 || entry.getTranslation().length() > 16) {
            SlideBanner.showWithDuration(this.getRootLayout(), Strings.get(this.appContext, "wordsLengthLong"), IconSymbol.Exclamation, 2500);
            return;
        }

		if(entry.getWord().length() < 1 || entry.getTranslation().length() < 1) {
            SlideBanner.showWithDuration(this.getRootLayout(), Strings.get(this.appContext, "wordsLengthShort"), IconSymbol.Exclamation, 2500);
            return;
        }

		// Element 0 of the database pair is its first language, and the item stores that language
		// as side 1 whichever way the user typed: with first "en", an entry from "de" to "en" with
		// word "Hund" and translation "dog" gives langCode1 "en", word1 "dog", word2 "Hund".
		String[] languagePair = this.database.getLanguagePair(this.appContext);
        String firstLang = languagePair[0];

		WordListStore.WordList selectedList = this.listSpinner.getSelectedDBListItem();
        Language from = Language.fromCode(entry.getFromLanguage());
        Language to   = Language.fromCode(entry.getToLanguage());

		TrainingItem item = new TrainingItem();
        String otherWord;
        if (firstLang.equals(from.getCode())) {
            item.setLangCode1(from.getCode());
            item.setLangCode2(to.getCode());
            item.setWord1(entry.getWord());
            otherWord = entry.getTranslation();
        } else {
            item.setLangCode1(to.getCode());
            item.setLangCode2(from.getCode());
            item.setWord1(entry.getTranslation());
            otherWord = entry.getWord();
        }
        item.setWord2(otherWord);
        // The selected list's id, or 0 when none is selected, is stored through setCorrectCount,
        // and the duplicate check below passes the same value, so the same word can exist once per
        // list.
        item.setCorrectCount(selectedList != null ? selectedList.getId() : 0);

		// Stars are spent, TrainingPanel's static refresh flag is set and an analytics event is
		// logged only on a successful add; a duplicate costs nothing.
		if(!this.database.hasItem(item.getLangCode1(), item.getWord1(), item.getCorrectCount())) {
			this.database.addItem(item);
            SlideBanner.showWithSymbol(this.getRootLayout(), Strings.get(this.appContext, "saved") + " : " + item.getWord1() + " - " + item.getWord2(), IconSymbol.Save);
            TrainingPanel.needsRefresh = true;
            RewardCounter.spend(20);
            Analytics.getInstance().logEvent(this.appContext, "WL_added");
		} else {
            SlideBanner.showWithDuration(this.getRootLayout(), Strings.get(this.appContext, "thisWordExists"), IconSymbol.Exclamation, 2000);
        }
	}

    private void search() {
        // Runs a dictionary lookup for the typed word in the current direction; empty text does
        // nothing.
        String word = this.wordField.getText().toString();
        if(!word.isEmpty()) {
            if (word.startsWith(" ") || word.endsWith(" "))
                word = word.trim();
            while (word.contains("  ")) word = word.replace("  ", " ");

            LookupResult result = DictionaryDatabase.getTranslationFor(this.appContext, word, this.languagePair.getCurrent(), this.languagePair.getOther());
            this.showLookupResult(result);
        }
    }

    private void refreshSuggestions() {
        // The searcher decides from the text and source language whether a new query is needed.
        // When it returns entries, a fresh adapter replaces the old one and gets the current text
        // as its query; when it returns null, the previous adapter stays.
        if(this.suggestionEngine.needsSearch(this.wordField.getText().toString(), this.languagePair.getCurrent())) {
            ArrayList<Entry> entries = this.suggestionEngine.search(this.appContext, this.wordField.getText().toString(), this.languagePair.getCurrent(), this.languagePair.getOther());
            if(entries != null) {
                LookupAdapter adapter = new LookupAdapter(this.appContext, android.R.layout.simple_dropdown_item_1line, entries);
                this.wordField.setAdapter(adapter);
                adapter.setQuery(this.wordField.getText());
            }
        }
    }

    /**
     * A result fills the meaning dropdown with every meaning and prefills the field with the
     * highest-weighted one; a null result leaves an empty dropdown and clears the field. In both
     * cases the keyboard and the word dropdown are closed first.
     */
    private void showLookupResult(LookupResult result) {
        this.hideKeyboard();
        this.wordField.dismissDropDown();
        if (result != null) {
            result.setLabels(PartOfSpeechLabels.getInstance(this.appContext));
            ArrayList<WordSuggestion> suggestions = this.buildSuggestions(result.getGroups());
            this.meaningField.setAdapter(new SuggestionAdapter(this.appContext, android.R.layout.simple_dropdown_item_1line, suggestions));
            this.meaningField.setText(pickBestTranslation(result.getGroups()));
        } else {
            this.meaningField.setAdapter(new SuggestionAdapter(this.appContext, android.R.layout.simple_dropdown_item_1line, new ArrayList<>()));
            this.meaningField.setText("");
        }
    }

}
