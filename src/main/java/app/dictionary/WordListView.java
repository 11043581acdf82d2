/*
 * A ListView without dividers that keeps the row settings (click listener, deletable flag, list
 * mode). It hands them to a new WordListAdapter each time setWords is called. filter and
 * restoreFullList forward to the current adapter and do nothing before words are set.
 */
package app.dictionary;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class WordListView extends ListView {

    private final Context context;
    private final WordListAdapter.ItemClickListener listener;
    private final boolean deletable;
    private final int listMode;

    public WordListView(Context context, WordListAdapter.ItemClickListener listener, boolean deletable, int listMode) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.deletable = deletable;
        this.listMode = listMode;

        // Zero divider height leaves no line between the card rows.
        setDividerHeight(0);
    }

    public void filter(String query) {
        if(getAdapter() == null)
            return;

        ((WordListAdapter)getAdapter()).applyFilter(query);
    }

    /**
     * Each call installs a new adapter, so the copy of all words and lastQuery start over with the
     * new list.
     */
    public void setWords(ArrayList<DictionaryEntry> words, Locale fromLocale, Locale toLocale) {
        setAdapter(new WordListAdapter(context, words, fromLocale, toLocale, listener,
                deletable, listMode));
    }

    public void restoreFullList() {

        if(getAdapter() == null)
            return;

        ((WordListAdapter)getAdapter()).showAllWords();
    }
}
