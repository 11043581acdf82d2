package grammar;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.database.LookupResult;
import app.util.AppSettings;
import app.util.DensityUtils;
import com.bratenix.dictionarylibrary.controls.ResultActionLayout;
import com.bratenix.eflatoolkit.panels.BasePanel;
import phrase.Phrase;
import search.SearchBar;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Page 4 (PHRASES): the phrases of the foreign language with their meanings, filtered by the
 * header's search bar. A tap shows the phrase's entry (DictionaryDatabase.getPhrase).
 */
public class GrammarPanel extends BasePanel {
    private final ArrayList<Phrase> phrases;
    private final ListView listView;
    private ResultActionLayout entryDialog;

    public GrammarPanel(Activity activity) {
        super(activity, true, false, false);

        ArrayList<Phrase> loaded = DictionaryDatabase.getPhrases(appContext, getAdSettings().getForeignLanguage().getCode());
        phrases = loaded != null ? loaded : new ArrayList<Phrase>();

        listView = new ListView(appContext);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
                openPhrase((Phrase) parent.getItemAtPosition(position));
            }
        });
        getBodyPanel().addView(listView);
        showPhrases("");

        SearchBar searchBar = new SearchBar(appContext);
        searchBar.setSearchListener(new SearchBar.SearchListener() {
            @Override
            public void onSearch(SearchBar sender, String text) {
                showPhrases(text);
            }
        });
        getHeaderPanel().addView(searchBar.getView());
    }

    /** Keeps the phrases whose text or meaning contains the filter, ignoring case. */
    private void showPhrases(String filter) {
        String f = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        ArrayList<Phrase> shown = new ArrayList<>();
        for (Phrase p : phrases) {
            if (f.isEmpty() || p.getTitle().toLowerCase(Locale.ROOT).contains(f) || p.getSubtitle().toLowerCase(Locale.ROOT).contains(f))
                shown.add(p);
        }
        listView.setAdapter(new PhraseAdapter(shown));
    }

    private void openPhrase(Phrase phrase) {
        LookupResult result = DictionaryDatabase.getPhrase(appContext, phrase.getTitle(), getAdSettings().getForeignLanguage(), getAdSettings().getNativeLanguage());
        if (result == null) return;
        if (entryDialog == null) entryDialog = new ResultActionLayout(activity);
        entryDialog.onResultClicked(getBodyPanel(), result);
    }

    private class PhraseAdapter extends ArrayAdapter<Phrase> {
        PhraseAdapter(ArrayList<Phrase> items) {
            super(appContext, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(appContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtils.dpToPx(appContext, 8);
            row.setPadding(2 * pad, pad, 2 * pad, pad);
            Phrase p = getItem(position);

            TextView title = new TextView(appContext);
            title.setTextSize(AppSettings.getFontSize());
            title.setTextColor(AppSettings.getFontColor());
            title.setTypeface(null, Typeface.BOLD);
            title.setText(p.getTitle());
            row.addView(title);

            TextView subtitle = new TextView(appContext);
            subtitle.setTextSize(AppSettings.getFontSize() - 3);
            subtitle.setTextColor(AppSettings.getThemeColor());
            subtitle.setText(p.getSubtitle());
            row.addView(subtitle);
            return row;
        }
    }
}
