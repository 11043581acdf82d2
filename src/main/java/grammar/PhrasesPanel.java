/*
 * Lists the phrases of the current foreign language and opens a phrase's dictionary entry on a
 * tap. The constructor loads the phrases by language code and fills a full-size ListView through
 * PhraseAdapter. A tap looks the phrase up between the foreign and native languages and passes the
 * result to one ResultActionLayout, which is created on first use and reused afterwards.
 * PhraseAdapter is public and static, so the phrasal-verbs page can build its rows the same way.
 */
package grammar;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;

/**
 * Page 4 (PHRASES): the phrases of the foreign language with their meanings. A tap shows the
 * phrase's entry (DictionaryDatabase.getPhrase).
 */
public class PhrasesPanel extends BasePanel {
    /**
     * Created lazily on the first successful lookup and reused for every later one.
     */
    private ResultActionLayout entryDialog;

    public PhrasesPanel(Activity activity) {
        super(activity, true, false, false);

        ArrayList<Phrase> phrases = DictionaryDatabase.getPhrases(appContext, getAdSettings().getForeignLanguage().getCode());

        ListView listView = new ListView(appContext);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null load becomes an empty list, so the adapter always gets a list.
        listView.setAdapter(new PhraseAdapter(appContext, phrases != null ? phrases : new ArrayList<Phrase>()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhrase((Phrase) parent.getItemAtPosition(position));
            }
        });
        getBodyPanel().addView(listView);
    }

    private void openPhrase(Phrase phrase) {
        LookupResult result = DictionaryDatabase.getPhrase(appContext, phrase.getTitle(), getAdSettings().getForeignLanguage(), getAdSettings().getNativeLanguage());
        // A phrase without an entry makes the tap do nothing.
        if (result == null) return;
        if (entryDialog == null) entryDialog = new ResultActionLayout(activity);
        entryDialog.onResultClicked(getBodyPanel(), result);
    }

    /** Rows of a phrase (bold) over its meanings; page 6 lists its phrasal verbs with it too. */
    public static class PhraseAdapter extends ArrayAdapter<Phrase> {
        public PhraseAdapter(Context context, ArrayList<Phrase> items) {
            // Resource id 0 is passed because getView builds each row itself and never inflates a
            // layout.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtils.dpToPx(context, 8);
            // Horizontal padding is twice the vertical padding: 16 dp at the sides and 8 dp above
            // and below.
            row.setPadding(2 * pad, pad, 2 * pad, pad);
            Phrase p = getItem(position);

            TextView title = new TextView(context);
            title.setTextSize(AppSettings.getFontSize());
            title.setTextColor(AppSettings.getFontColor());
            title.setTypeface(null, Typeface.BOLD);
            title.setText(p.getTitle());
            row.addView(title);

            TextView subtitle = new TextView(context);
            // Meanings are three text-size units smaller than the title and use the theme colour
            // rather than the font colour.
            subtitle.setTextSize(AppSettings.getFontSize() - 3);
            subtitle.setTextColor(AppSettings.getThemeColor());
            subtitle.setText(p.getSubtitle());
            row.addView(subtitle);
            return row;
        }
    }
}
