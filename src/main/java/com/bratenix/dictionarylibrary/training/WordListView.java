/*
 * Shows the training items of one tab and opens the dictionary entry for a word when its explain
 * button is tapped. Its constructor stores the two language codes in static fields that every
 * WordRowView reads while binding and speaking, so it must run before rows bind. setWords replaces
 * the adapter, records the mode as the selected position and keeps the item count.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import app.database.DictionaryDatabase;
import app.database.LookupResult;

import app.util.AppSettings;

import com.bratenix.dictionarylibrary.controls.ResultActionLayout;

import com.bratenix.eflatoolkit.panels.BasePanel;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

/****************************************************************
 The list view of the training words
 *****************************************************************/
class WordListView extends ListView
{
    /**
     * -1 until the first non-null setWords, then the mode last loaded; WordRowView checks it
     * before sliding a toggled row away.
     */
    private int selectedPosition = -1;
    private int wordCount = 0;
    private final Context context;
    private ResultActionLayout explanationDialog;

    /**
     * Static, shared by all rows, and overwritten each time a WordListView is built.
     */
    static String firstLanguage;
    static String secondLanguage;

    private final WordListAdapter.WordClickListener itemClickListener;

    public WordListView(Activity activity)
    {
        // The list uses the application context; the activity is kept only by the listener, which
        // needs it to create the explanation dialog.
        super(activity.getApplicationContext());
        this.context = activity.getApplicationContext();
        setDividerHeight(0);

        firstLanguage = BasePanel.getAdSettings().getFirstLanguage().getCode();
        secondLanguage = BasePanel.getAdSettings().getSecondLanguage().getCode();

        itemClickListener = new WordListAdapter.WordClickListener()
        {
            @Override
            public void onSelect(TrainingItem item)
            {
                String word;
                // Picks the word whose language code equals the first language, so the lookup runs
                // from first to second language.
                if(item.getLangCode1().equals(BasePanel.getAdSettings().getFirstLanguage().getCode()))
                    word = item.getWord1();
                else
                    word = item.getWord2();

                LookupResult result = DictionaryDatabase.getTranslationFor(context,
                        word,BasePanel.getAdSettings().getFirstLanguage(), BasePanel.getAdSettings().getSecondLanguage());

                if(result != null)
                {
                    // Created on the first successful lookup and reused for later taps.
                    if (explanationDialog == null) {
                        explanationDialog = new ResultActionLayout(activity);
                    }
                    explanationDialog.onResultClicked(WordListView.this, result);

                    TrainingRecord record = TrainingRecordDb.getInstance(context).findRecordByWordId(item.getId());
                    // The training record is shown only for premium users and only when one exists
                    // for the item's id.
                    if(record != null && AppSettings.isPremium())
                    {
                        explanationDialog.showRecordItem(record);
                    }
                }
                else
                {
                    ConfirmDialog.show(WordListView.this, "The word not found!", "");
                }

            }
        };
    }

    public void filter(String queryText)
    {
        // Nothing to filter before setWords has installed an adapter.
        if(getAdapter() == null) return;

        ((WordListAdapter) getAdapter()).applyFilter(queryText);
    }

    public int getWordCount()
    {
        return wordCount;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setWords(ArrayList<TrainingItem> words, int mode)
    {
        // A null list zeroes the count but keeps the previous adapter and selected position.
        if(words == null)
        {
            wordCount = 0;
            return;
        }
        selectedPosition = mode;
        setAdapter(new WordListAdapter(context, words, mode, itemClickListener));
        // Counts every item passed in, including ones bind later hides as deleted or outside the
        // mode.
        this.wordCount = words.size();
    }
}
