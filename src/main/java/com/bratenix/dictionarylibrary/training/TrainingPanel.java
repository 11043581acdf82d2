/*
 * Builds a training screen that shows the words of one user list, split into unknown and known
 * words, with a search bar to filter them and buttons to manage lists and add words. A header
 * spinner picks the list. Two filter buttons, tagged 0 and 1, choose which half of the list the
 * word view shows. Every reload goes through wordDatabase.getItemsByCorrectCount and then
 * refreshFilters, which highlights the active filter and reapplies any search query. The static
 * needsRefresh flag lets other code ask for a reload, which happens on the next setAdsEnabled
 * call.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import widgets.ElevatedFloatingButton;
import icons.IconButton;
import icons.IconSymbol;

import com.bratenix.eflatoolkit.panels.BasePanel;

import ratings.ui.ToggleListener;

import app.util.DensityUtils;
import app.util.Strings;

import search.SearchBar;

public class TrainingPanel extends BasePanel {

    /**
     * Static, so one flag is shared by every TrainingPanel instance. It is cleared by the
     * constructor and is consumed, then cleared, by setAdsEnabled.
     */
    public static boolean needsRefresh = false;

    private final ListSpinnerView dictionarySpinner;
    private final WordListView wordList;
    private final SearchBar searchBar;
    private final TrainingDatabase wordDatabase;
    private final LinearLayout filterRow;
    private final LinearLayout buttonColumn;

    public TrainingPanel(Activity act) {
        super(act, false, false, false);
        // Clears any flag left over from an earlier panel, so the first setAdsEnabled on this
        // instance does not reload straight away.
        needsRefresh = false;

        if (activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        wordDatabase = TrainingDatabase.getInstance(appContext);

        searchBar = new SearchBar(appContext);
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onSearch(SearchBar bar, String query) {
                // wordList is assigned further down the constructor. This callback only runs once
                // the user searches, after construction has finished.
                wordList.filter(query);
            }
        });
        searchBar.setToggleListener(new ToggleListener() {
            @Override
            public void onToggle(boolean opened) {
                // Hides the floating button column while the search bar is open and shows it again
                // when the bar closes.
                buttonColumn.setVisibility(opened ? View.GONE : View.VISIBLE);
            }
        });

        dictionarySpinner = new ListSpinnerView(appContext);
        dictionarySpinner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dictionarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking a list always resets the view to the unknown words (false) at filter
                // position 0. The unknowns button gets the real count, but the knowns button is
                // set to 0 until that filter is clicked and its words are loaded.
                final WordListStore.WordList dbListItem = dictionarySpinner.getSelectedDBListItem();
                if (dbListItem != null)
                {
                    wordList.setWords(wordDatabase.getItemsByCorrectCount(dbListItem.getId(), false), 0);
                    ((TrainingListItemView)filterRow.getChildAt(0)).setCount(wordList.getWordCount());
                    ((TrainingListItemView)filterRow.getChildAt(1)).setCount(0);
                    refreshFilters();
                }

                // Restyles the spinner's selected-item view, but only when that view is a
                // TextView.
                if (view instanceof TextView)
                {
                    TextView textView = ((TextView) view);
                    textView.setTextColor(Color.argb(255, 10, 10, 10));
                    textView.setTextSize(22f);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getHeaderPanel().addView(dictionarySpinner);

        final LinearLayout body = new LinearLayout(appContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getBodyPanel().addView(body);

        filterRow = new LinearLayout(appContext);
        filterRow.setOrientation(LinearLayout.HORIZONTAL);
        filterRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a weight sum of 2, weight 1 and width 0 on each filter button, each of the two
        // buttons gets exactly half the row.
        filterRow.setWeightSum(2f);
        body.addView(filterRow);

        final TrainingListItemView unknowns = createFilterButton(IconSymbol.HeartEmpty, Strings.get(appContext, "unknowns"), 0);
        final TrainingListItemView knowns = createFilterButton(IconSymbol.Heart, Strings.get(appContext, "knowns"), 1);

        unknowns.setOnClickListener(filterClickListener);
        knowns.setOnClickListener(filterClickListener);

        filterRow.addView(unknowns);
        filterRow.addView(knowns);

        final LinearLayout.LayoutParams wordListLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the word list take the height left in the vertical body once the
        // filter row is laid out.
        wordListLayoutParams.weight = 1;

        wordList  = new WordListView(act);
        wordList.setLayoutParams(wordListLayoutParams);
        body.addView(wordList);

        final IconButton plus = new IconButton(appContext);
        plus.setSymbol(IconSymbol.Plus);
        plus.setSize(DensityUtils.dpToPx(appContext, 45f));
        plus.setForeground(Color.argb(255,255,255,255));
        plus.setBackground(Color.argb(0,0,0,0));
        plus.setPressedForeground(Color.argb(255,255,255,255));
        plus.setPressedBackground(Color.argb(51,251,251,251));
        plus.setOnClickListener(this::onPlusClicked);

        getRightPanel().addView(plus);

        // Sizes are in dp and converted to pixels. With 10dp here, the search button's margins
        // come out as 10dp on the left and top, 50dp on the right and 30dp on the bottom, and both
        // buttons get a 5dp elevation.
        final int smallMargin = DensityUtils.dpToPx(appContext, 10f);
        final int buttonSize = DensityUtils.dpToPx(appContext, 52f);
        final RelativeLayout.LayoutParams btnContParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnContParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnContParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        buttonColumn = new LinearLayout(appContext);
        buttonColumn.setOrientation(LinearLayout.VERTICAL);
        buttonColumn.setLayoutParams(btnContParams);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(smallMargin, smallMargin, smallMargin * 5, smallMargin * 3);

        final ElevatedFloatingButton searchButton = new ElevatedFloatingButton(appContext);
        searchButton.setSymbol(IconSymbol.Search);
        searchButton.setLayoutParams(layoutParams);
        searchButton.setSize(buttonSize);
        searchButton.setElevation(smallMargin / 2f);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles the search bar. Closing it hides the keyboard, and
                // opening it attaches the bar to the header and focuses its field.
                if (searchBar.isOpen()) {
                    searchBar.close();
                    hideKeyboard();
                } else {
                    searchBar.open(getHeaderPanel());
                    focusAndShowKeyboard(searchBar.getSearchField());
                }
            }
        });

        final LinearLayout.LayoutParams addWordParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses a smaller bottom margin because the search button sits directly below this one.
        addWordParams.setMargins(smallMargin, smallMargin, smallMargin * 5, smallMargin);

        final ElevatedFloatingButton addWordButton = new ElevatedFloatingButton(appContext);
        addWordButton.setSymbol(IconSymbol.Plus);
        addWordButton.setLayoutParams(addWordParams);
        addWordButton.setSize(buttonSize);
        addWordButton.setElevation(smallMargin / 2f);
        addWordButton.setOnClickListener(this::onAddWordClicked);

        // The vertical column puts the add-word button above the search button.
        buttonColumn.addView(addWordButton);
        buttonColumn.addView(searchButton);

        getBodyPanel().addView(buttonColumn);

        // Fills the spinner with the user's lists. Word loading is driven by the spinner's
        // selection listener, not by this call.
        dictionarySpinner.populateUserLists();

        getRootLayout().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Runs on every attach to a window. If the user has no lists yet, the list dialog
                // opens so they can create one.
                if (WordListStore.getInstance().getUserLists().size() == 0) {
                    showListsDialog();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * The int value is stored as the view's tag. The click listener and refreshFilters compare
     * that tag with wordList.getSelectedPosition, so it must be the filter's position (0 or 1) and
     * stay an Integer.
     */
    private TrainingListItemView createFilterButton(IconSymbol symbol, String title, int value) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        layoutParams.width = 0;

        final TrainingListItemView trainingListItemView = new TrainingListItemView(appContext);
        trainingListItemView.setText(title);
        trainingListItemView.setTag(value);
        trainingListItemView.setSymbol(symbol);
        trainingListItemView.setLayoutParams(layoutParams);

        return trainingListItemView;
    }

    private void onPlusClicked(View v) {
        showListsDialog();
    }

    private void onAddWordClicked(View v) {
        // Adding a word needs at least one list, so with no lists the list dialog opens instead.
        // Otherwise a new instance of the same activity class is started with a pageId extra of
        // 21.
        if (WordListStore.getInstance().getUserLists().size() == 0) {
            showListsDialog();
        } else {
            final Intent intent = new Intent(appContext, this.activity.getClass());
            intent.putExtra("pageId", 21);
            activity.startActivity(intent);
        }
    }

    private final View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the filter that is already active does nothing, which avoids a needless
            // database reload.
            if ((int)v.getTag() == wordList.getSelectedPosition()) {
                return;
            }

            final WordListStore.WordList dbListItem = dictionarySpinner.getSelectedDBListItem();
            // With no list selected there is nothing to load, so the click is ignored.
            if (dbListItem == null)
            {
                return;
            }

            // Tag 0 shows the unknown words, tag 1 the known ones.
            switch((int)v.getTag()) {
                case 0:
                    // The tag is passed as the position. That is the value refreshFilters later
                    // compares against getSelectedPosition to decide which button is highlighted.
                    wordList.setWords(wordDatabase.getItemsByCorrectCount(dbListItem.getId(), false), (Integer) v.getTag());
                    break;
                case 1:
                    wordList.setWords(wordDatabase.getItemsByCorrectCount(dbListItem.getId(), true), (Integer) v.getTag());
                    break;
            }

            ((TrainingListItemView)v).setCount(wordList.getWordCount());

            // Only the clicked button's count was updated. The other button keeps the count it
            // last showed.
            refreshFilters();
        }
    };

    /**
     * Marks as selected only the filter child whose tag matches the word list's position, and
     * unmarks the rest. The instanceof check skips any other child views in the row.
     */
    private void refreshFilters() {
        for (int i = 0; i < filterRow.getChildCount(); i++) {
            if (filterRow.getChildAt(i) instanceof TrainingListItemView) {
                ((TrainingListItemView) filterRow.getChildAt(i)).setIsSelected((int) filterRow.getChildAt(i).getTag() == wordList.getSelectedPosition());
            }
        }

        // setWords replaces the shown words, so a non-empty query is reapplied to keep the search
        // result in sync. An empty query leaves the new list unfiltered.
        if (!searchBar.getQuery().isEmpty()) {
            wordList.filter(searchBar.getQuery());
        }
    }

    /**
     * The listener is attached after show, so it reacts to later toggles of the open dialog, most
     * importantly its closing.
     */
    private void showListsDialog() {
        final NewListDialog dialog = new NewListDialog(activity);
        dialog.show(this.getBodyPanel());
        dialog.setToggleListener(new ToggleListener() {
            @Override
            public void onToggle(boolean opened) {
                // Only the closing event matters. The spinner is refilled only when the dialog
                // reports that the lists changed, which avoids resetting the selection for
                // nothing.
                if (opened) {
                    return;
                }

                if (dialog.isChanged()) {
                    dictionarySpinner.populateUserLists();
                }
            }
        });
    }

    /**
     * Besides passing ads on to the base panel, this acts as the refresh hook for needsRefresh.
     */
    @Override
    public void setAdsEnabled(boolean enabled) {
        super.setAdsEnabled(enabled);

        if (needsRefresh) {
            // The flag is cleared before the list check, so a requested refresh is dropped when no
            // list is selected. The reload mirrors the spinner's selection handler: unknown words
            // at position 0, with the knowns count reset to 0.
            needsRefresh = false;
            final WordListStore.WordList dbListItem = dictionarySpinner.getSelectedDBListItem();
            if (dbListItem != null)
            {
                wordList.setWords(wordDatabase.getItemsByCorrectCount(dbListItem.getId(), false), 0);
                ((TrainingListItemView)filterRow.getChildAt(0)).setCount(wordList.getWordCount());
                ((TrainingListItemView)filterRow.getChildAt(1)).setCount(0);
                refreshFilters();
            }
        }
    }
}
