/*
 * A panel that lists either saved favorites or lookup history for the selected language direction;
 * listMode decides which. Its toolbar can swap the direction and filter the list, and in favorites
 * mode it can also copy every entry to the clipboard and toggle the sort order. Each reload picks
 * FavoritesDb or DictionaryHistoryDb by listMode and passes the loaded entries, with both locales,
 * to WordListView. Tapping a row looks the word up and shows it in a ResultActionLayout. The trash
 * button clears the chosen store after a confirmation dialog.
 */
package app.dictionary;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.controls.LanguageDirectionView;
import com.bratenix.dictionarylibrary.controls.ResultActionLayout;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.direction.DirectionChangeListener;
import icons.IconButton;
import icons.IconSymbol;
import app.database.LookupResult;
import app.database.DictionaryDatabase;
import language.Language;
import search.SearchBar;
import app.renvania.SymbolItem;
import app.renvania.SymbolSelectListener;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;

import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;
import ratings.ui.ToggleListener;

import java.util.ArrayList;

public class FavoritesPanel extends BasePanel {
    /**
     * Created on the first opened entry and reused for each entry after that.
     */
    private ResultActionLayout entryDialog;
    private final LanguageDirectionView languageSelector;
    /**
     * Its whole content is replaced on every setWords call, so each reload below passes the full
     * list.
     */
    private final WordListView favoritesList;
    // -1 lists favorites, any other value lists history
    private final int listMode;
    /**
     * Null until the search button is first pressed; openSearch builds it once and reuses it.
     */
    private SearchBar searchPanel;

    public FavoritesPanel(Activity activity, int iListMode) {
        super(activity, false, false, true);

        listMode = iListMode;

        RelativeLayout.LayoutParams languageSelectorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        languageSelectorLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        languageSelector = new LanguageDirectionView(appContext);
        languageSelector.setLayoutParams(languageSelectorLayoutParams);
        // The list is keyed only by the source language code from the selector. The target
        // language only supplies a locale, so swapping direction reloads the entries of the new
        // source language.
        languageSelector.setDirectionChangedListener(new DirectionChangeListener() {
            @Override
            public void onDirectionChanged(Language newFrom, Language newTo) {
                if (listMode == -1) {
                    favoritesList.setWords(FavoritesDb.getInstance(appContext).loadFavorites(languageSelector.getFromLanguage().getCode(), AppSettings.isSortFavs()), newFrom.getLocale(), newTo.getLocale());
                } else {
                    favoritesList.setWords(DictionaryHistoryDb.getInstance(appContext).loadHistory(languageSelector.getFromLanguage().getCode()), newFrom.getLocale(), newTo.getLocale());
                }

                // Re-enables Copy All, which the copyAll case disables when pressed. In history
                // mode no copyAll item is added, which is what the null check covers.
                SymbolItem copyItem = getSymbolToolbar().findItem("copyAll");

                if (copyItem != null) {
                    copyItem.setEnabled(true);
                }
            }
        });
        getHeaderPanel().addView(languageSelector);

        RelativeLayout.LayoutParams favoritesLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        favoritesList = new WordListView(appContext, new WordListAdapter.ItemClickListener() {
            @Override
            public void onWordClick(DictionaryEntry entry) {
                // The row's delete button (shown in favorites mode only) removes the favorite.
                if (listMode == -1) {
                    FavoritesDb.getInstance(appContext).removeFavorite(entry);
                }
            }
        }, false, listMode);
        favoritesList.setLayoutParams(favoritesLayoutParams);
        favoritesList.setFocusable(true);
        // A row tap hides the keyboard and opens that row's adapter item, cast to DictionaryEntry,
        // in the entry dialog.
        favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                hideKeyboard();
                openFavorite((DictionaryEntry)favoritesList.getAdapter().getItem(pos));
            }
        });
        getBodyPanel().addView(favoritesList);

        // These tags are the strings the select listener switches on, so they must match its case
        // labels.
        getSymbolToolbar().addButton(IconSymbol.Switch, Strings.get(appContext,"changeDirection"), "changeDirection");
        getSymbolToolbar().addButton(IconSymbol.Search, Strings.get(appContext,"search"), "search");
        if (listMode == -1) {
            getSymbolToolbar().addListItem(IconSymbol.Copy, "Copy All Favorites", "copyAll");
            // The icon shows Sort91 when sorting is on and SortAZ when it is off; the sort case
            // keeps it in step after each toggle.
            getSymbolToolbar().addListItem(AppSettings.isSortFavs() ? IconSymbol.Sort91 : IconSymbol.SortAZ, Strings.get(appContext,"sortFavs"), "sort");
        }
        getSymbolToolbar().setSelectListener(new SymbolSelectListener() {
            @Override
            public void onSymbolSelected(SymbolItem selectedSymbolItem, String tag) {
                switch (tag) {
                    case "changeDirection":
                        languageSelector.swapLanguages();
                        break;

                    case "search":
                        openSearch();
                        break;

                    case "copyAll":
                        // Disabled at once, and only the direction listener enables it again. It
                        // therefore stays off after a copy, after an empty result and when no
                        // clipboard is available.
                        selectedSymbolItem.setEnabled(false);

                        // Loaded with false whatever the sort setting, so the clipboard order does
                        // not follow the sort toggle.
                        ArrayList<DictionaryEntry> favorites = FavoritesDb.getInstance(appContext).loadFavorites(languageSelector.getFromLanguage().getCode(), false);

                        // Any empty result shows this message, including when the direction simply
                        // has no favorites.
                        if (favorites.size() == 0) {
                            ConfirmDialog.show(getBodyPanel(), "", "Favorites could not be read from the database.");
                        } else {
                            // Each entry becomes one line of word|translation. For example, word
                            // casa with translation house gives casa|house and then a newline. A
                            // null translation is appended as the text null.
                            StringBuilder favoritesBuilder = new StringBuilder();

                            for (DictionaryEntry entry : favorites) {
                                favoritesBuilder.append(entry.getWord());
                                favoritesBuilder.append("|");
                                favoritesBuilder.append(entry.getTranslation());
                                favoritesBuilder.append("\n");
                            }

                            ClipboardManager clipboard = (ClipboardManager) FavoritesPanel.this.activity.getSystemService(Activity.CLIPBOARD_SERVICE);

                            if (clipboard != null) {
                                // The clip label is the source and target language codes joined by
                                // |.
                                ClipData clip = ClipData.newPlainText(languageSelector.getFromLanguage().getCode() + "|" + languageSelector.getToLanguage().getCode(), favoritesBuilder.toString());
                                clipboard.setPrimaryClip(clip);

                                SlideBanner.showWithSymbol(getBodyPanel(), "All favorites copied to clipboard.", IconSymbol.Copy);
                            }
                        }

                        break;

                    case "sort":
                        // The setting is flipped first, so both the icon and the reload below read
                        // the new value.
                        AppSettings.setSortFavs(!AppSettings.isSortFavs());

                        selectedSymbolItem.setSymbol(AppSettings.isSortFavs() ? IconSymbol.Sort91 : IconSymbol.SortAZ);

                        // This case only runs in favorites mode, because the sort item is added
                        // only there, so reading FavoritesDb directly is consistent with listMode.
                        ArrayList<DictionaryEntry> favList = FavoritesDb.getInstance(appContext).loadFavorites(languageSelector.getFromLanguage().getCode(), AppSettings.isSortFavs());
                        favoritesList.setWords(favList, languageSelector.getFromLanguage().getLocale(), languageSelector.getToLanguage().getLocale());

                        break;
                }
            }
        });

        IconButton iconClear = new IconButton(appContext);
        iconClear.setSymbol(IconSymbol.TrashBold);
        iconClear.setSize(DensityUtils.dpToPx(appContext, 45));
        iconClear.setForeground(Color.WHITE);
        iconClear.setBackground(Color.TRANSPARENT);
        iconClear.setPressedForeground(Color.WHITE);
        // 255 / 5 is integer division, giving alpha 51, about 20 percent opacity, for a faint
        // light press highlight.
        iconClear.setPressedBackground(Color.argb(255 / 5, 251, 251, 251));

        iconClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog confirmDlg = new ConfirmDialog(appContext);
                confirmDlg.setTitle(Strings.get(appContext,"areYouSure"));
                confirmDlg.setMessage(Strings.get(appContext,"allItemsClear"));
                confirmDlg.setIcon(IconSymbol.TrashBold);
                confirmDlg.setPositiveText(Strings.get(appContext,"delete"));
                confirmDlg.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onResult(ConfirmDialog sender, ConfirmDialog.DialogResult result) {
                        // Only an OK result clears anything; any other result leaves the store
                        // untouched.
                        if (result == ConfirmDialog.DialogResult.OK) {
                            if (listMode == -1) {
                                // clearFavorites is called without a language code. The list is
                                // then reloaded for the current source language so the screen
                                // shows the result.
                                FavoritesDb.getInstance(appContext).clearFavorites();
                                favoritesList.setWords(FavoritesDb.getInstance(appContext).loadFavorites(languageSelector.getFromLanguage().getCode(), AppSettings.isSortFavs()), languageSelector.getFromLanguage().getLocale(), languageSelector.getToLanguage().getLocale());
                            } else {
                                DictionaryHistoryDb.getInstance(appContext).clearHistory();
                                favoritesList.setWords(DictionaryHistoryDb.getInstance(appContext).loadHistory(languageSelector.getFromLanguage().getCode()), languageSelector.getFromLanguage().getLocale(), languageSelector.getToLanguage().getLocale());
                            }
                        }
                    }
                });
                confirmDlg.show(getBodyPanel());
            }
        });
        getRightPanel().addView(iconClear);

        // The constructor loads no list itself; the first setWords call comes from the direction
        // listener.
        languageSelector.setLanguages(BasePanel.getAdSettings().getNativeLanguage(), BasePanel.getAdSettings().getForeignLanguage());
    }

    /**
     * Toggles the search bar. On first use it builds the bar and its listeners, then on each call
     * it closes the bar when open or opens it into the header panel otherwise.
     */
    private void openSearch() {
        if (searchPanel == null) {
            searchPanel = new SearchBar(appContext);
            searchPanel.setSearchListener(new SearchBar.SearchListener() {
                @Override
                public void onSearch(SearchBar searchBar, String toFind) {
                    // Filters the visible rows and clears any selection, so no checked position is
                    // left pointing at a row of the unfiltered list.
                    favoritesList.filter(toFind);
                    favoritesList.clearChoices();
                }
            });
            searchPanel.setToggleListener(new ToggleListener() {
                @Override
                public void onToggle(boolean isToggled) {
                    // Opening the bar turns the search button into a Cancel button that closes it
                    // again, and focuses the field for typing.
                    if (isToggled) {
                        SymbolItem item = getSymbolToolbar().findItem("search");
                        if (item != null) {
                            item.setSymbol(IconSymbol.Cancel);
                        }

                        focusAndShowKeyboard(searchPanel.getSearchField());
                    } else {
                        SymbolItem item = getSymbolToolbar().findItem("search");
                        if (item != null) {
                            item.setSymbol(IconSymbol.Search);
                        }

                        // Without this, the last filter would remain applied after the bar is
                        // closed.
                        favoritesList.restoreFullList();
                        hideKeyboard();
                    }
                }
            });
        }

        if (searchPanel.isOpen()) {
            searchPanel.close();
        } else {
            searchPanel.open(getHeaderPanel());
        }
    }

    /**
     * Looks the entry up as a word, falling back to a phrase lookup, and shows any hit in the
     * shared entry dialog. A missing translation is then filled in and written back to the store
     * that listMode selects. A null entry does nothing. A miss in both lookups shows nothing and
     * changes nothing.
     */
    private void openFavorite(DictionaryEntry entry) {
        if (entry != null) {
            if (entryDialog == null) {
                entryDialog = new ResultActionLayout(activity);
            }

            // The languages come from the entry's own codes, not from the selector, so an entry
            // opens in the direction it was saved with.
            LookupResult foundEntry = DictionaryDatabase.getTranslationFor(appContext, entry.getWord(), Language.fromCode(entry.getFromLanguage()), Language.fromCode(entry.getToLanguage()));

            if (foundEntry == null) {
                foundEntry = DictionaryDatabase.getPhrase(appContext,  entry.getWord(), Language.fromCode(entry.getFromLanguage()), Language.fromCode(entry.getToLanguage()));
            }

            if (foundEntry != null) {
                entryDialog.onResultClicked(getBodyPanel(), foundEntry);
            }

            // Only a missing translation is filled; an existing one is never overwritten. Saving
            // it means later listings and Copy All include it.
            if (entry.getTranslation() == null && foundEntry != null) {
                entry.setTranslation(DictionaryEntry.pickTranslation(foundEntry));

                if (listMode == -1) {
                    FavoritesDb.getInstance(appContext).updateFavorite(entry);
                } else {
                    DictionaryHistoryDb.getInstance(appContext).updateEntry(entry);
                }
            }
        }
    }
}
