/*
 * Builds the training word screen: a search bar in the header, and a body with two tabs above a
 * WordListView. The panel starts on the unknown-words tab. A tab tap loads the matching items from
 * the training database into the list, using the tab's id as display mode. It then updates that
 * tab's count and the selection marks, and reapplies any search text. Search input goes straight
 * to the list's filter, which narrows the rows currently loaded.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import icons.IconSymbol;

import app.util.Strings;

import com.bratenix.eflatoolkit.panels.BasePanel;

import search.SearchBar;

public class WordListPanel extends BasePanel
{
    private final WordListView wordList;
    private final SearchBar searchBar;
    private final TrainingDatabase wordDatabase;
    private final LinearLayout tabRow;

    public WordListPanel(Activity activity)
    {
        super(activity, false, false, false);

        // getWindow can return null, so the soft input mode is set only when a window exists; the
        // keyboard starts hidden.
        if (this.activity.getWindow() != null)
        {
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        wordDatabase = TrainingDatabase.getInstance(appContext);

        // ################################
        //          The header
        // ################################
        var headerRow = new LinearLayout(appContext);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        var headerLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        headerRow.setLayoutParams(headerLayout);
        headerRow.setWeightSum(1.0f);
        getHeaderPanel().addView(headerRow);

        var searchHolderLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the search holder the full header row width.
        searchHolderLayout.weight = 1.0f;

        // ################################
        //        The search view
        // ################################
        var searchHolder = new RelativeLayout(appContext);
        searchHolder.setLayoutParams(searchHolderLayout);
        headerRow.addView(searchHolder);

        searchBar = new SearchBar(appContext);
        searchBar.setSearchListener(new SearchBar.SearchListener()
        {
            @Override
            public void onSearch(SearchBar searchBar, String queryText)
            {
                // wordList is assigned later in this constructor; the callback reads it only when
                // a search fires.
                wordList.filter(queryText);
            }
        });

        searchHolder.addView(searchBar.getView());

        // ################################
        //          The body
        // ################################
        var bodyLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        var bodyLayer = new LinearLayout(appContext);
        bodyLayer.setOrientation(LinearLayout.VERTICAL);
        bodyLayer.setLayoutParams(bodyLayout);
        getBodyPanel().addView(bodyLayer);

        // ################################
        //             The tabs
        // ################################
        var tabRowLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabRow = new LinearLayout(appContext);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setLayoutParams(tabRowLayout);
        // A weight sum of 2 with two tabs of weight 1 and width 0 splits the row into equal
        // halves.
        tabRow.setWeightSum(2f);

        bodyLayer.addView(tabRow);

        // Tab ids 0 and 1 double as the display mode passed down to the adapter: 0 hides memorized
        // items, 1 hides the rest.
        var unknownTab = createTab(IconSymbol.HeartEmpty,Strings.get(appContext, "unknowns"), 0);
        var knownTab = createTab(IconSymbol.Heart,Strings.get(appContext, "knowns"), 1);

        unknownTab.setOnClickListener(tabClickListener);
        knownTab.setOnClickListener(tabClickListener);

        tabRow.addView(unknownTab);
        tabRow.addView(knownTab);

        // ################################
        //         The list panel
        // ################################
        var listLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the list fill the height below the tab row.
        listLayout.weight = 1.0f;

        wordList = new WordListView(activity);
        wordList.setLayoutParams(listLayout);
        bodyLayer.addView(wordList);

        // ################################
        //         Load the list
        // ################################
        wordList.setWords(wordDatabase.getItemsByCorrectCount(0, false), 0);
        unknownTab.setCount(wordList.getWordCount());
        refreshTabs();
    }

    /**
     * Width 0 with weight 1 lets the row's weight sum set the tab width; the Integer tag holds the
     * tab id that the click listener and refreshTabs compare.
     */
    private TrainingListItemView createTab(IconSymbol symbol, String title, int tabId)
    {
        var tabLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayout.weight = 1.0f;
        tabLayout.width = 0;

        var tab = new TrainingListItemView(appContext);
        tab.setText(title);
        tab.setTag(tabId);
        tab.setSymbol(symbol);
        tab.setLayoutParams(tabLayout);
        return tab;
    }

    /**
     * Marks the tab whose id equals the list's selected position. The query is reapplied because
     * setWords installs a new, unfiltered adapter.
     */
    private void refreshTabs()
    {
        for (int i = 0; i < tabRow.getChildCount(); i++)
        {
            if (tabRow.getChildAt(i) instanceof TrainingListItemView)
            {
                ((TrainingListItemView) tabRow.getChildAt(i)).setIsSelected((Integer) tabRow.getChildAt(i).getTag() == wordList.getSelectedPosition());
            }
        }

        if (!searchBar.getQuery().isEmpty())
        {
            wordList.filter(searchBar.getQuery());
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Tapping the tab already shown does nothing, so the list is not rebuilt.
            if ((Integer) v.getTag() == wordList.getSelectedPosition()) return;

            var wordListStore = WordListStore.getInstance();
            var wordLists = wordListStore.getLists();
            // Items come from the first list in WordListStore, so get(0) needs the store to hold
            // at least one list.
            var defaultList = wordLists.get(0);

            // Unknown
            if ((Integer) v.getTag() == 0)
            {
                wordList.setWords(wordDatabase.getItemsByCorrectCount(defaultList.getId(), false), (Integer) v.getTag());
            }
            else if ((Integer) v.getTag() == 1) // Known
            {
                wordList.setWords(wordDatabase.getItemsByCorrectCount(defaultList.getId(), true), (Integer) v.getTag());
            }

            ((TrainingListItemView) v).setCount(wordList.getWordCount());
            // The tapped tab's count was just set from wordCount, the unfiltered total; the other
            // tab keeps its last count.
            refreshTabs();
        }
    };
}
