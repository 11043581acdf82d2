/*
 * A list without dividers that shows history entries through a FilterableSentenceAdapter, built
 * anew on each setHistories call. filter passes the phrase to that adapter and does nothing until
 * a list has been set.
 */
package app.history;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

import app.translator.ui.DictionaryEntry;

public class HistoryListView extends ListView {
    private final Context context;

    public void filter(String phrase) {

        if (this.getAdapter() == null) {
            return;
        }

        ((FilterableSentenceAdapter) this.getAdapter()).applyFilter(phrase);
    }

    public void setHistories(ArrayList<DictionaryEntry> histories) {
        this.setAdapter(new FilterableSentenceAdapter(this.context, histories));
    }

    public HistoryListView(Context context) {
        super(context);

        this.context = context;
        this.setDividerHeight(0);
    }
}
