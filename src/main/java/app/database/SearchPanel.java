/*
 * Builds the dictionary search screen: a header with an auto-complete text box, a clear button and
 * an optional direction flag, a result panel as the body, and a symbol toolbar. Typing feeds
 * updateSuggestions to refresh the drop-down, while Enter, a paste-like edit or a word passed in
 * the intent runs performSearch. With the language button on, performSearch looks up only the
 * current direction; otherwise searchWord tries both directions. It falls back to a normalized
 * spelling and then to suggestion lists. Every lookup, including picks from the drop-down or
 * result panel, ends in showResult, which fills the panel, toggles toolbar items, updates
 * per-language counters, adds English verb forms or German declension tables and records history.
 */
package app.database;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import language.Language;
import app.core.OrientationListener;
import app.dictionary.DictionaryEntry;
import app.dictionary.DictionaryHistoryDb;
import app.dictionary.FavoritesDb;
import icons.IconButton;
import icons.IconSymbol;
import app.direction.DirectionChangeListener;
import speech.Speech;
import app.renvania.SymbolItem;
import app.renvania.SymbolSelectListener;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.Strings;
import app.verbs.FlashcardData;
import app.verbs.IrregularVerbView;
import com.bratenix.dictionarylibrary.controls.HelpDialog;
import com.bratenix.dictionarylibrary.controls.ResultPanel;
import com.bratenix.dictionarylibrary.controls.SpeechTranslationPanel;
import com.bratenix.dictionarylibrary.controls.TranslationRow;
import com.bratenix.dictionarylibrary.training.AddWordView;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;
import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

public class SearchPanel extends BasePanel {

	private final AutoCompleteTextView searchInput;
	private final ResultPanel resultView;
	private final SwappablePair languages;
	private final IconButton clearButton;
	/**
	 * Static, so it outlives this panel; setAdsEnabled compares the intent's "word" extra against
	 * it so the same extra is searched only once, even when the panel is re-enabled or rebuilt.
	 */
	private static String lastWord = "";
	/**
	 * Static record of the last entry written to history; showResult skips the history insert
	 * while the new result has the same word and language code.
	 */
	private static Entry lastEntry;
	private SpeechTranslationPanel speechDialog;
	private final String searchLabel;
	private final String deleteLabel;
	/**
	 * Set by onTextChanged when one edit inserts more than one character at position 0 without
	 * replacing any. For example, pasting "house" into an empty box gives start 0, before 0, count
	 * 5, so it is true; typing a single letter gives count 1, so it is false.
	 */
	private boolean pasteDetected = false;
	/**
	 * One-shot flag: the next onTextChanged treats its edit as a paste whatever its shape, so text
	 * set from code (stripped paste, Translate action, intent word) also triggers a search.
	 */
	private boolean skipPasteDetect = false;
	/**
	 * Guards the static IrregularVerbView listener so showResult registers it only once for this
	 * panel.
	 */
	private boolean irregularListenerAttached = false;

	/**
	 * Stays null unless the language button setting is on; the direction listener checks for null
	 * before updating the flag.
	 */
	private ImageView directionButton;

	/**
	 * setPair is called only after resultView and the toolbar items exist, because the direction
	 * listener reads both.
	 */
	public SearchPanel(final Activity activity) {
		super(activity, false, false, true);

		super.setRootBackground(AppSettings.getBackColor());

		this.suggester = new WordSearcher();
		this.languages = new SwappablePair();
		this.languages.setListener(new DirectionChangeListener() {
			@Override
			public void onDirectionChanged(Language first, Language second) {
				updateSuggestions();
				// Listen is enabled only when speech supports the new first language and a result
				// is showing.
				getSymbolToolbar().findItem("listen").setEnabled(Speech.isSupported(first.getCode()) && resultView.getResult() != null);

				if (directionButton != null) {
					directionButton.setImageResource(first.getFlagResId());
				}
			}
		});

		// The clear button sits at the right edge, vertically centered, 36dp square, and stays
		// invisible until afterTextChanged sees non-empty text.
		RelativeLayout.LayoutParams clearButtonLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clearButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		this.clearButton = new IconButton(this.appContext);
		this.clearButton.setSymbol(IconSymbol.CancelSmall);
		this.clearButton.setLayoutParams(clearButtonLayoutParams);
		this.clearButton.setSize(DensityUtils.dpToPx(appContext, 36));
		this.clearButton.setForeground(Color.argb(255, 10, 10, 10));
		this.clearButton.setPressedBackground(Color.TRANSPARENT);
		this.clearButton.setPressedForeground(Color.argb(180, 10, 10, 10));
		this.clearButton.setVisibility(View.INVISIBLE);

		this.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing goes through the text watcher, which hides this button again and
				// refreshes the suggestions.
				searchInput.setText("");
				focusAndShowKeyboard(searchInput);
			}
		});

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Margins are in dp and are converted with dpToPx: 38dp on the left makes room for the
		// 36dp flag button when it is enabled, and the right margin grows to 36dp when the first
		// language code is "ar".
		int leftMargin = 4;
		int rightMargin = 4;

		if (AppSettings.hasLangButtonEnabled())
			leftMargin = 38;

		if ("ar".equals(BasePanel.getAdSettings().getFirstLanguage().getCode()))
			rightMargin = 36;

		layoutParams.setMargins(DensityUtils.dpToPx(appContext, leftMargin), 0, DensityUtils.dpToPx(appContext, rightMargin), 0);

		this.searchInput = new AutoCompleteTextView(appContext);
		this.searchInput.setLayoutParams(layoutParams);
		this.searchInput.setBackgroundColor(Color.TRANSPARENT);
		this.searchInput.setTextColor(Color.argb(255, 10, 10, 10));
		this.searchInput.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
		this.searchInput.setSingleLine(true);
		this.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		this.searchInput.setTextSize(AppSettings.getFontSize());
		this.searchInput.setHint(Strings.get(appContext, "searchHint"));
		this.searchInput.setHintTextColor(Color.argb(120, 10, 10, 10));
		this.searchInput.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.lighten(AppSettings.getBackColor(), -0.05f)));
		// An empty adapter is set up front so the drop-down exists before the first
		// updateSuggestions call replaces it.
		this.searchInput.setAdapter(new LookupAdapter(appContext, android.R.layout.simple_dropdown_item_1line, new ArrayList<>()));
		
		this.searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pasteDetected = start == 0 && before == 0 && count > 1;

				// The forced flag wins over the computed value and is consumed here, so it affects
				// exactly one change.
				if (skipPasteDetect) {
					skipPasteDetect = false;
					pasteDetected = true;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field's current text rather than the callback argument; a field with
				// no text returns early.
				Editable editable = searchInput.getText();
				if (editable == null)
					return;

				// setText re-enters this watcher with the stripped text, so this pass stops here
				// and leaves suggestions and search to that call, which counts as a paste too.
				if (pasteDetected && editable.toString().startsWith(" ")) {
					skipPasteDetect = true;
					searchInput.setText(StringUtils.trimStart(editable.toString()));
					return;
				}

				// Every edit refreshes the drop-down, but updateSuggestions rebuilds it only when
				// the suggester reports a change.
				updateSuggestions();

				clearButton.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);

				SymbolItem searchItem = getSymbolToolbar().findItem("search");

				// The search item works as a clear-text button only while it shows Cancel, which
				// the keyboard listener sets, so it is disabled on empty text.
				if (searchItem != null && searchItem.getSymbol() == IconSymbol.Cancel) {
					searchItem.setEnabled(editable.length() != 0);
				}

				// Only paste-like or forced edits search right away; typed characters just refresh
				// suggestions, and Enter runs the search.
				if (pasteDetected) {
					performSearch();
				}
			}
		});

		this.searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
				// Takes the entry from the suggestion row view when it carries one, and otherwise
				// from the adapter item at the position when that position is in range.
				Entry entry = null;

				if (view instanceof LookupAdapter.SuggestionItemView) {
					LookupAdapter.SuggestionItemView itemView = (LookupAdapter.SuggestionItemView) view;
					if (itemView.getEntry() != null)
						entry = itemView.getEntry();
				}

				if (entry == null && adapterView != null) {
					if (position < adapterView.getCount())
						entry = (Entry) adapterView.getItemAtPosition(position);
				}

				if (entry != null) {
					showResult(DictionaryDatabase.getTranslation(appContext, entry));
				}
			}
		});

		this.searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Acting only on ACTION_UP runs one search per Enter press; returning true
				// consumes the key so the field gets no newline.
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
						keyEvent.getAction() == KeyEvent.ACTION_UP) {
					performSearch();
					return true;
				}
				return false;
			}
		});

		RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeLayout = new RelativeLayout(appContext);
		relativeLayout.setLayoutParams(searchLayoutParams);

		// The search box is a near-white rectangle with 5dp rounded corners that holds the input,
		// the clear button and, when enabled, the flag.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.argb(255, 251, 251, 251));
		gradientDrawable.setCornerRadius(DensityUtils.dpToPx(appContext, 5));
		relativeLayout.setBackground(gradientDrawable);
		relativeLayout.addView(searchInput);
		relativeLayout.addView(clearButton);

		RelativeLayout.LayoutParams resultViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		resultView = new ResultPanel(activity, new ResultPanel.ResultPanelListener() {
			@Override
			public void onSuggestionSelected(Entry entry) {
				// Switches direction to the picked entry's language first, so the toolbar and
				// suggestions match the shown result.
				languages.switchIfDifferent(entry.getLanguage().getCode());
				showResult(DictionaryDatabase.getTranslation(appContext, entry));
			}

			@Override
			public void onDismiss() {
				hideKeyboard();
			}

			@Override
			public void onWordRequested(Entry entry) {
				// Clears the box, then shows the requested word looked up with the entry's own
				// source and target languages.
				searchInput.setText("");

				if (entry != null)
					showResult(DictionaryDatabase.getTranslationFor(appContext, entry.getWord(), entry.getLanguage(), entry.getTargetLanguage()));
			}

			@Override
			public void onMenuAction(TranslationRow.ActionEvent action) {
				handleResultAction(action);
			}
		});

		resultView.setLayoutParams(resultViewLayoutParams);

		// The 36dp flag button is left-aligned inside the search box; tapping it swaps the pair,
		// and the direction listener then updates its image.
		if (AppSettings.hasLangButtonEnabled()) {
			int size = DensityUtils.dpToPx(appContext, 36);
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageLayoutParams.width = size;
			imageLayoutParams.height = size;

			directionButton = new ImageView(appContext);
			directionButton.setLayoutParams(imageLayoutParams);
			directionButton.setClickable(true);
			directionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					languages.swap();
				}
			});

			relativeLayout.addView(directionButton);
		}

		this.getHeaderPanel().addView(relativeLayout);
		this.getBodyPanel().addView(resultView);

		this.searchLabel = Strings.get(appContext, "search");
		this.deleteLabel = Strings.get(appContext, "delete");

		this.getSymbolToolbar().addButton(IconSymbol.Search, searchLabel, "search");
		this.getSymbolToolbar().addButton(IconSymbol.VolumeUp, Strings.get(appContext, "listen"), "listen");
		this.getSymbolToolbar().addButton(IconSymbol.Microphone, Strings.get(appContext, "speech"), "speech");
		this.getSymbolToolbar().addButton(IconSymbol.Star, Strings.get(appContext, "addFav"), "addFav");

		if (AppSettings.hasLangButtonEnabled()) {
			// With the language button on, a fifth toolbar column holds the change-direction
			// button.
			this.getSymbolToolbar().setColumns(5);
			this.getSymbolToolbar().addButton(IconSymbol.Switch, Strings.get(appContext, "changeDirection"), "changeDirection");
		}

		this.getSymbolToolbar().addListItem(IconSymbol.Star, Strings.get(appContext, "favorites"), "favorites");
		this.getSymbolToolbar().addListItem(IconSymbol.History, Strings.get(appContext, "history"), "history");
		this.getSymbolToolbar().addListItem(IconSymbol.Plus, Strings.get(appContext, "addToList"), "addToList");

		this.getSymbolToolbar().setSelectListener(this.toolbarListener);
		// These start disabled; showResult enables them only while a result is shown.
		this.getSymbolToolbar().findItem("listen").setEnabled(false);
		this.getSymbolToolbar().findItem("addFav").setEnabled(false);
		this.getSymbolToolbar().findItem("addToList").setEnabled(false);

		Language primary;
		Language secondary;

		// showResult increments the second-language count when a result is in the first language.
		// For example, with first count 3 and second count 5, the first language becomes primary;
		// ties make the second language primary.
		if (AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount()) {
			primary = BasePanel.getAdSettings().getFirstLanguage();
			secondary = BasePanel.getAdSettings().getSecondLanguage();
		}
		else {
			primary = BasePanel.getAdSettings().getSecondLanguage();
			secondary = BasePanel.getAdSettings().getFirstLanguage();
		}

		languages.setPair(primary, secondary);

		// When the listener reports true, the search button turns into a Cancel/delete button that
		// is enabled only with text; otherwise it returns to Search and is always enabled.
		setKeyboardListener(new OrientationListener() {
			@Override
			public void onChanged(boolean landscape) {
				SymbolItem searchItem = getSymbolToolbar().findItem("search");

				if (searchItem != null) {
					searchItem.setSymbol(landscape ? IconSymbol.Cancel : IconSymbol.Search);
					searchItem.setText(landscape ? deleteLabel : searchLabel);
					searchItem.setEnabled(!landscape || searchInput.getText().length() != 0);
				}
			}
		});
	}

	/**
	 * Relaunches the current activity class with a "pageId" extra instead of navigating inside
	 * this panel.
	 */
	private void openPage(int pageId) {
		Intent i = new Intent(appContext, this.activity.getClass());
		i.putExtra("pageId", pageId);
		this.activity.startActivity(i);
	}

	private final SymbolSelectListener toolbarListener = new SymbolSelectListener() {
		@Override
		public void onSymbolSelected(SymbolItem item, String tag) {
			if (tag.equals("search")) {
				// In its Cancel state the button clears the text; in both states it focuses the
				// box and shows the keyboard.
				if (item.getSymbol() == IconSymbol.Cancel) {
					searchInput.setText("");
				}
				focusAndShowKeyboard(searchInput);
			}
			else if (tag.equals("listen")) {
				// Speaks the shown entry's word in the entry's language and passes what
				// Speech.speak returns to HelpDialog.showResult.
				if (resultView.getResult() != null)
					HelpDialog.showResult(
							getBodyPanel(),
							activity,
							Speech.speak(resultView.getResult().getEntry().getWord(), resultView.getResult().getEntry().getLanguage().getCode()));
			}
			else if (tag.equals("addFav")) {
				// Disabled at once so one result cannot be added twice; the next showResult with a
				// result enables it again. The word is stored only if not already a favorite, but
				// the banner appears either way.
				item.setEnabled(false);

				if (resultView.getResult() != null) {
					if (!FavoritesDb.getInstance(appContext).isFavorite(resultView.getResult().getEntry().getLanguage().getCode(),
							resultView.getResult().getEntry().getWord())) {
						FavoritesDb.getInstance(appContext).addFavorite(DictionaryEntry.fromResponse(resultView.getResult()));
					}

					SlideBanner.showWithSymbol(getBodyPanel(), Strings.get(appContext, "addedFavs") + " : " +
							resultView.getResult().getEntry().getWord(), IconSymbol.Star);
				}
			}
			else if (tag.equals("changeDirection")) {
				languages.swap();
			}
			else if (tag.equals("speech")) {
				// On Android 6.0 and later, without microphone permission the tap only requests
				// it, showing an explanation first when the system asks for one, and returns; the
				// user must tap again after granting.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
						ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
						ConfirmDialog.show(getBodyPanel(), Strings.get(appContext, "micPermTitle"), Strings.get(appContext, "micPermMessage"));
					}
					ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO}, 1);

					return;
				}

				// The speech panel is built on first use with the languages current at that moment
				// and reused on later taps.
				if (speechDialog == null) {
					speechDialog = new SpeechTranslationPanel(activity, languages.getCurrent(), languages.getOther());

					speechDialog.setResultListener(new SpeechTranslationPanel.ResultListener() {
						@Override
						public void onResult(String result, String langName) {
							// Switches direction to the spoken language, then puts the text in the
							// box with the cursor at its end; the box was cleared before the
							// dialog opened, so this edit reaches the text watcher as an insert at
							// position 0.
							languages.switchIfDifferent(langName);
							searchInput.setText(result);
							searchInput.setSelection(result.length());
						}
					});
				}

				// Clearing before showing the dialog makes the recognized text arrive into an
				// empty field.
				searchInput.setText("");
				hideKeyboard();

				speechDialog.show(getBodyPanel());
			}
			else if (tag.equals("addToList")) {
				// With exactly one word list, the user is asked instead and page 27 opens on OK;
				// otherwise the shown result goes to AddWordView.
				if (WordListStore.getInstance().getLists().size() == 1) {
					ConfirmDialog dialog = new ConfirmDialog(appContext);
					dialog.setPositiveText(Strings.get(appContext, "yes"));
					dialog.setNegativeText(Strings.get(appContext, "no"));
					dialog.setMessage(Strings.get(appContext, "addDBListMessage"));
					dialog.setListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onResult(ConfirmDialog confirmDialog, ConfirmDialog.DialogResult result) {
							if (result == ConfirmDialog.DialogResult.OK) {
								openPage(27);
							}
						}
					});
					dialog.show(getBodyPanel());
				}
				else {				
					if (resultView.getResult() != null) {						
						new AddWordView(activity).showItem(getBodyPanel(), resultView.getResult());
					}
				}
			}
			else if (tag.equals("favorites")) {
				openPage(3);
			}
			else if (tag.equals("history")) {
				openPage(26);
			}
		}
	};

	/**
	 * Holds the last query state; its needsSearch and isPrefixChanged checks decide whether
	 * updateSuggestions rebuilds the drop-down.
	 */
	private final WordSearcher suggester;

	private void performSearch() {
		if (searchInput.getText() != null) {
			String text = searchInput.getText().toString();
			if (!text.isEmpty()) {

				// Whitespace is normalized before the lookup. For example, " big   dog " trims to
				// "big   dog"; each replace pass turns three spaces into two and then into one,
				// giving "big dog".
				if (text.startsWith(" ") || text.endsWith(" ")) {
					text = text.trim();
				}

				while (text.contains("  ")) {
					text = text.replace("  ", " ");
				}

				// With the language button on, only the current direction is searched; a miss is
				// retried once with the text passed through StringUtils.normalize with charMap,
				// and only if that changes the text.
				if (AppSettings.hasLangButtonEnabled()) {
					LookupResult lookupResult = DictionaryDatabase.getTranslationFor(appContext, text, languages.getCurrent(), languages.getOther());

					if (lookupResult == null) {
						final String result = StringUtils.normalize(text, StringUtils.charMap);

						if (!text.equals(result)) {
							text = result;
							lookupResult = DictionaryDatabase.getTranslationFor(appContext, text, languages.getCurrent(), languages.getOther());
						}
					}

					showResult(lookupResult);

					// On a miss the panel shows the word, lists current-direction suggestions for
					// text longer than one character, and adds the reverse-direction entry for the
					// same text.
					if (lookupResult == null) {
						resultView.setWord(text);
						if (text.length() > 1)
							resultView.setSuggestions(DictionaryDatabase.getEntries(appContext, text, languages.getCurrent(), languages.getOther()));
						resultView.addSuggestion(DictionaryDatabase.findEntry(appContext, text, languages.getOther(), languages.getCurrent()));
					}
				}
				else {
					searchWord(text);
				}
			}
		}
	}

	/**
	 * Tries current→other first and, on a hit, also adds the reverse-direction entry. Otherwise it
	 * tries other→current, then the normalized text in both directions, in that order.
	 */
	private void searchWord(String text) {
		LookupResult lookupResult = DictionaryDatabase.getTranslationFor(appContext, text, languages.getCurrent(), languages.getOther());

		if (lookupResult != null) {
			showResult(lookupResult);
			resultView.addSuggestion(DictionaryDatabase.findEntry(appContext, text, languages.getOther(), languages.getCurrent()));
			return;
		}

		lookupResult = DictionaryDatabase.getTranslationFor(appContext, text, languages.getOther(), languages.getCurrent());

		if (lookupResult == null) {
			final String result = StringUtils.normalize(text, StringUtils.charMap);

			if (!text.equals(result)) {
				text = result;
				lookupResult = DictionaryDatabase.getTranslationFor(appContext, text, languages.getCurrent(), languages.getOther());

				if (lookupResult == null) {
					lookupResult = DictionaryDatabase.getTranslationFor(appContext, text, languages.getOther(), languages.getCurrent());
				}
			}
		}

		showResult(lookupResult);

		// On a miss, suggestions from both directions are merged for text longer than one
		// character; if either list is null the other is used alone, and the first list receives
		// the second's items.
		if (lookupResult == null) {
			resultView.setWord(text);
			if (text.length() > 1) {
				ArrayList<Entry> firstList =  DictionaryDatabase.getEntries(appContext, text, languages.getCurrent(), languages.getOther());
				ArrayList<Entry> secondList = DictionaryDatabase.getEntries(appContext, text, languages.getOther(), languages.getCurrent());

				if (firstList == null)
					firstList = secondList;
				else if (secondList != null)
					firstList.addAll(secondList);

				resultView.setSuggestions(firstList);
			}
		}
	}

	/**
	 * The two branches use different suggester checks for the two language-button modes. Either
	 * one returns early, keeping the current adapter, when no new search is needed or it yields
	 * null. Otherwise a new adapter replaces the old one and gets the current text.
	 */
	private void updateSuggestions() {
		LookupAdapter adapter;

		if (AppSettings.hasLangButtonEnabled()) {
			if (!suggester.needsSearch(searchInput.getText().toString(), languages.getCurrent()))
				return;
			ArrayList<Entry> results = suggester.search(appContext, searchInput.getText().toString(), languages.getCurrent(), languages.getOther());
			if (results == null)
				return;
			adapter = new LookupAdapter(appContext, android.R.layout.simple_dropdown_item_1line, results);
		}
		else {
			if (!suggester.isPrefixChanged(searchInput.getText().toString()))
				return;
			ArrayList<Entry> results = suggester.collectResults(appContext, searchInput.getText().toString(), languages.getCurrent(), languages.getOther());
			if (results == null)
				return;
			adapter = new LookupAdapter(appContext, android.R.layout.simple_dropdown_item_1line, results);
		}

		searchInput.setAdapter(adapter);
		adapter.setQuery(searchInput.getText());
	}

	private void showResult(LookupResult lookupResult) {
		// A null result still reaches the panel, which is cleared, and the result-dependent
		// toolbar items are disabled.
		if (lookupResult != null) {
			lookupResult.setLabels(PartOfSpeechLabels.getInstance(appContext));
		}

		resultView.setResult(lookupResult);
		hideKeyboard();
		searchInput.dismissDropDown();
		
		// Listen also needs speech support for the result's language.
		getSymbolToolbar().findItem("listen").setEnabled(lookupResult != null && Speech.isSupported(lookupResult.getEntry().getLanguage().getCode()));
		getSymbolToolbar().findItem("addFav").setEnabled(lookupResult != null);
		getSymbolToolbar().findItem("addToList").setEnabled(lookupResult != null);

		if (lookupResult != null) {		
			// A result in the first language increments the second-language count, and any other
			// result increments the first-language count; the constructor compares these to pick
			// the starting direction.
			if (BasePanel.getAdSettings().getFirstLanguage().getCode().equals(lookupResult.getEntry().getLanguage().getCode()))
				AppSettings.incrementSecondLangCount();
			else
				AppSettings.incrementFirstLangCount();	
		}
		

		if (lookupResult != null) {
			if (lookupResult.getEntry().getLanguage().getCode().equals("en")) {
				// English words are lowercased with an English locale before the verb-form lookup;
				// a null FlashcardData adds nothing.
				final FlashcardData flashcardData = FlashcardData.fromWord(appContext, lookupResult.getEntry().getWord().toLowerCase(new Locale("en")));

				if (flashcardData != null) {
					resultView.addVerbForms(flashcardData, lookupResult.getEntry().getWord().toLowerCase(new Locale("en")));

					if (!irregularListenerAttached) {
						irregularListenerAttached = true;

						// The setter is static on IrregularVerbView, so one registration serves
						// every later English result.
						IrregularVerbView.setOnIrregularVerbViewAction(new IrregularVerbView.ViewActionListener() {
							@Override
							public void onAction(String word, int touchAction) {

								// Touch action 0 speaks the word; any other value copies it to the
								// clipboard and shows a banner.
								if (touchAction == 0) {
									Speech.speak(word, "en");
								}
								else {
									ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
									ClipData clip = ClipData.newPlainText("", word);
									if (clipboard != null) {
										clipboard.setPrimaryClip(clip);
										SlideBanner.showWithSymbol(getBodyPanel(), Strings.get(appContext, "copiedTo") + " : " + word, IconSymbol.Copy);
									}
								}
							}
						});
					}
				}
			}
			else if (lookupResult.getEntry().getLanguage().getCode().equals("de")) {
				// German results get a declension table when DeclensionTable.create returns one
				// for the word.
				DeclensionTable deklinationTable = DeclensionTable.create(appContext, lookupResult.getEntry().getWord());

				if (deklinationTable != null) {
					resultView.addDeclensionTable(deklinationTable);

					// Each new declension table gets the press listener.
					deklinationTable.setOnTouchAction(new DeclensionTable.WordPressListener() {
						@Override
						public void onWordPressed(String word, int touchAction) {
							if (word != null && !word.isEmpty()) {
								// Same split as the verb view: action 0 speaks the word in German,
								// any other action copies it; empty or null words are ignored.
								if (touchAction == 0) {
									Speech.speak(word, "de");
								}
								else {
									ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
									ClipData clip = ClipData.newPlainText("", word);
									if (clipboard != null) {
										clipboard.setPrimaryClip(clip);
										SlideBanner.showWithSymbol(getBodyPanel(), Strings.get(appContext, "copiedTo") + " : " + word, IconSymbol.Copy);
									}
								}
							}
						}
					});
				}
			}

			// History is written only when the word or language code differs from the last stored
			// entry, so showing the same word again adds no duplicate row; lastEntry is static, so
			// this holds across panel instances.
			boolean diff = lastEntry == null ||
					(!lastEntry.getWord().equals(lookupResult.getEntry().getWord()) ||
							!lastEntry.getLanguage().getCode().equals(lookupResult.getEntry().getLanguage().getCode()));

			if (diff) {
				DictionaryHistoryDb.getInstance(appContext).insertEntry(DictionaryEntry.fromResponse(lookupResult));
				lastEntry = lookupResult.getEntry();
			}
		}
	}

	/**
	 * Handles actions raised by rows in the result panel; each case uses the event's text and
	 * source language.
	 */
	public void handleResultAction(TranslationRow.ActionEvent event) {
		switch (event.getAction()) {
			case Listen:
				HelpDialog.showResult(getBodyPanel(), activity, Speech.speak(event.getText(), event.getSourceLanguage().getCode()));
				break;
			case Translate:
				// Translate switches to the text's language and sets skipPasteDetect, so the
				// following setText runs a search at once.
				languages.switchIfDifferent(event.getSourceLanguage().getCode());
				skipPasteDetect = true;
				searchInput.setText(event.getText());
				break;

			case Detail:
				// Builds a custom-scheme link with the URI-encoded text; source language "tr"
				// picks one target path and any other language the other.
				String packageName = "acmeapps://" + (event.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary");
				Uri uri = Uri.parse(packageName + "?word=" + Uri.encode(event.getText()));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					activity.startActivity(intent);
				}
				catch (ActivityNotFoundException e1) {
					// When no app handles the link, a dialog offers the matching store page on OK,
					// and a banner appears if the store app is also missing; other exceptions
					// leave the screen unchanged.
					final ConfirmDialog dlg = new ConfirmDialog(appContext);
					dlg.setTitle(Strings.get(appContext, "dictAppNotIns"));
					dlg.setMessage(Strings.get(appContext, "dictAppPlaySto"));
					dlg.setListener(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onResult(ConfirmDialog dialog, ConfirmDialog.DialogResult result) {
							if (result == ConfirmDialog.DialogResult.OK) {
								try {
									activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acmeapps." + (event.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary"))));
								} catch (ActivityNotFoundException e2) {
									SlideBanner.showWithSymbol(getBodyPanel(), "Play Store is not installed on device!", IconSymbol.Exclamation);
								}
							}
						}
					});
					dlg.show(getBodyPanel());
				}
				catch (Exception e3) {
				}

				break;

			case Copy:
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
				// The clip label is the shown entry's word, or empty when no result is shown; the
				// copied text is the row's text.
				ClipData clip = ClipData.newPlainText(resultView.getResult() != null ? resultView.getResult().getEntry().getWord() : "", event.getText());
				if (clipboard != null) {
					clipboard.setPrimaryClip(clip);
					SlideBanner.showWithSymbol(getBodyPanel(), Strings.get(appContext, "copiedTo") + " : " + event.getText(), IconSymbol.Copy);
				}
				break;

			case Share:
				// Plain-text ACTION_SEND wrapped in a chooser so the user picks the target app.
				Intent intentAction = new Intent();
				intentAction.setAction(Intent.ACTION_SEND);
				intentAction.putExtra(Intent.EXTRA_TEXT, event.getText());
				intentAction.setType("text/plain");
				activity.startActivity(Intent.createChooser(intentAction, "Share to..."));
				break;
		}
	}

	/**
	 * Runs the intent-word flow only when enabling; disabling just passes through to the base
	 * class.
	 */
	@Override
	public void setAdsEnabled(boolean enabled) {
		super.setAdsEnabled(enabled);

		if (enabled) {
			boolean showKeyboard = true;

			String word = activity.getIntent().getStringExtra("word");

			// An empty extra, or one equal to lastWord, skips the search and leaves the keyboard
			// to be shown.
			if (word != null && !word.isEmpty() && !lastWord.equals(word)) {
				lastWord = word;

				// replace handles each non-overlapping pair once, so three spaces become two;
				// performSearch collapses the rest.
				if (word.contains("  ")) {
					word = word.replace("  ", " ");
				}

				// Clearing first and setting skipPasteDetect after that clear keeps the flag for
				// the real word, whose change then triggers the search.
				searchInput.setText("");
				skipPasteDetect = true;
				searchInput.setText(word);

				showKeyboard = false;
			}

			// Selects all text so the next keystroke replaces it.
			searchInput.setSelection(0, searchInput.getText().length());

			if (showKeyboard) {
				focusAndShowKeyboard(searchInput);

				// Without a window the soft input mode cannot be set, so the method stops here.
				if (activity.getWindow() == null)
					return;

				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
			else {
				if (activity.getWindow() == null)
					return;

				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
		}
	}
}
