/*
 * Builds the history screen. A full-size list is filled once from the history database, and a
 * search bar in the header filters that list by its text. Tapping an entry opens a detail popup
 * for it.
 */
package app.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.translator.ui.DictionaryEntry;
import com.bratenix.eflatoolkit.panels.BasePanel;
import search.SearchBar;

public class HistoryPanel extends BasePanel {

    private TranslationPopup detailPanel;
    /**
     * Initialized after the BasePanel constructor returns, using appContext as that constructor
     * left it.
     */
    private final HistoryListView entryList = new HistoryListView(appContext);

    public HistoryPanel(Activity activity) {
        super(activity, false, true, false);

        entryList.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        entryList.setFocusable(true);

        entryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is built on the first tap and reused afterwards, each time bound to
                // the body panel and the tapped entry.
                if (detailPanel == null) {
                    detailPanel = new TranslationPopup(activity);
                }
                // The entry is taken from the list's adapter at the tapped position.
                detailPanel.bind(getBodyPanel(), (DictionaryEntry) entryList.getAdapter().getItem(position));
            }
        });

        getBodyPanel().addView(entryList);

        // Entries are loaded from the database only here, when the panel is constructed.
        entryList.setHistories(HistoryDatabase.getInstance(appContext).loadEntries());

        final SearchBar searchBar = new SearchBar(appContext);
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onSearch(SearchBar sender, String text) {
                // Each search passes the bar's text straight to the list's filter.
                entryList.filter(text);
            }
        });

        this.getHeaderPanel().addView(searchBar.getView());
    }

}
