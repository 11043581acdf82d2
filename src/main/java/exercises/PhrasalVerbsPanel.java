/*
 * Builds a full-size list of the phrases loaded under the code "pv", using PhrasesPanel's row
 * adapter, and puts a centred white title in the header. A tap and a long press both go through
 * IrregularVerbView.dispatch, with action 0 or 1. The listener registered by the static call near
 * the end of the constructor turns action 0 into speech. Any other action becomes a clipboard copy
 * with a banner on this page's body panel. This is the same listener the irregular-verbs page
 * builds.
 */
package exercises;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.util.AppSettings;
import app.verbs.IrregularVerbView;
import com.bratenix.eflatoolkit.panels.BasePanel;
import grammar.PhrasesPanel;
import lists.IrregularVerbsPanel;
import phrase.Phrase;

import java.util.ArrayList;

/**
 * Page 6 (PHRASALVERBS): English phrasal verbs with their meanings, one "verb|meaning1&meaning2"
 * line each in Database/phpv.mer. Like the irregular-verb forms, a tap speaks the verb and a long
 * press copies it (through IrregularVerbView's listener).
 */
public class PhrasalVerbsPanel extends BasePanel {

    public PhrasalVerbsPanel(Activity activity) {
        super(activity, true, false, false);

        ArrayList<Phrase> verbs = DictionaryDatabase.getPhrases(appContext, "pv");
        // A null result becomes an empty list, so the page shows no rows instead of giving null to
        // the adapter.
        if (verbs == null) verbs = new ArrayList<>();

        ListView listView = new ListView(appContext);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(new PhrasesPanel.PhraseAdapter(appContext, verbs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Action 0 marks a tap, which speakOrCopy turns into speaking the phrase title.
                IrregularVerbView.dispatch(((Phrase) parent.getItemAtPosition(position)).getTitle(), 0);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Action 1 marks a long press, which speakOrCopy turns into a copy.
                IrregularVerbView.dispatch(((Phrase) parent.getItemAtPosition(position)).getTitle(), 1);
                // Returning true consumes the long press, so the plain item click does not also
                // fire and speak the verb.
                return true;
            }
        });
        getBodyPanel().addView(listView);

        // This registration hands over this page's body panel, so the copy banner appears on this
        // page.
        IrregularVerbView.setOnIrregularVerbViewAction(IrregularVerbsPanel.speakOrCopy(getBodyPanel()));

        TextView title = new TextView(appContext);
        title.setTextColor(Color.WHITE);
        title.setTextSize(AppSettings.getFontSize());
        title.setText("Phrasal Verbs");
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title sits centred in the header panel, both across and down.
        tp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(tp);
        getHeaderPanel().addView(title);
    }
}
