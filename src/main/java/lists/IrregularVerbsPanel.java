/*
 * Shows the irregular verbs in a full-size list: one block per verb, with a bold title and four
 * labelled form rows built by VerbFormRow. speakOrCopy builds the listener for touches on verb
 * words. This page registers it, and so does the phrasal-verbs page, each with its own body panel.
 * Action 0 speaks the word in English; any other action copies it to the clipboard and shows a
 * banner on the given body.
 */
package lists;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import app.verbs.FlashcardData;
import app.verbs.IrregularVerbView;
import com.bratenix.eflatoolkit.panels.BasePanel;
import icons.IconSymbol;
import ratings.ui.SlideBanner;
import speech.Speech;
import verbs.VerbFormRow;

import java.util.ArrayList;

/**
 * Page 5 (IRREVERBS): the irregular verbs of Database/irre.mer, each with its four forms. A tap
 * on a form speaks it, a long press copies it.
 */
public class IrregularVerbsPanel extends BasePanel {
    public IrregularVerbsPanel(Activity activity) {
        super(activity, true, false, false);

        ArrayList<FlashcardData> verbs = DictionaryDatabase.getIrregularVerbs(appContext);

        ListView listView = new ListView(appContext);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A null load becomes an empty list, so the page shows no rows instead of giving null to
        // the adapter.
        listView.setAdapter(new ArrayAdapter<FlashcardData>(appContext, 0, verbs != null ? verbs : new ArrayList<FlashcardData>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new block is built for every row and convertView is ignored, so scrolling
                // rebuilds the views each time.
                return createVerbView(getItem(position));
            }
        });
        getBodyPanel().addView(listView);

        IrregularVerbView.setOnIrregularVerbViewAction(speakOrCopy(getBodyPanel()));
    }

    private View createVerbView(FlashcardData verb) {
        LinearLayout block = new LinearLayout(appContext);
        block.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dpToPx(appContext, 8);
        block.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(appContext);
        // The title is one size unit larger than the base font and uses the theme colour.
        title.setTextSize(AppSettings.getFontSize() + 1);
        title.setTextColor(AppSettings.getThemeColor());
        title.setTypeface(null, Typeface.BOLD);
        // The infinitive "go" with the meaning "move" gives "go - move"; an empty meaning leaves
        // just "go".
        title.setText(verb.getMeaning().isEmpty() ? verb.getInfinitive() : verb.getInfinitive() + " - " + verb.getMeaning());
        block.addView(title);

        int color = AppSettings.getFontColor();
        // All four rows share the font colour; each row shows the label followed by the verb form.
        block.addView(new VerbFormRow(appContext, color).bind("Past Simple : ", verb.getPastSimple()));
        block.addView(new VerbFormRow(appContext, color).bind("Past Participle : ", verb.getPastParticiple()));
        block.addView(new VerbFormRow(appContext, color).bind("3rd Person Singular : ", verb.getThirdPersonSingular()));
        block.addView(new VerbFormRow(appContext, color).bind("Present Participle : ", verb.getPresentParticiple()));
        return block;
    }

    /** A tap (touch action 0) speaks the word, a long press copies it and says so in a banner on the body. */
    public static IrregularVerbView.ViewActionListener speakOrCopy(final RelativeLayout body) {
        return new IrregularVerbView.ViewActionListener() {
            @Override
            public void onAction(String word, int touchAction) {
                // Only 0 counts as a tap; any other value, such as the 1 sent by the phrasal-verbs
                // page, copies instead.
                if (touchAction == 0) {
                    Speech.speak(word, "en");
                } else {
                    ClipboardManager clipboard = (ClipboardManager) body.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                    // Without a clipboard service there is no copy and no banner.
                    if (clipboard != null) {
                        // The clip label is empty; the clip text is the word alone.
                        clipboard.setPrimaryClip(ClipData.newPlainText("", word));
                        SlideBanner.showWithSymbol(body, Strings.get(body.getContext(), "copiedTo") + " : " + word, IconSymbol.Copy);
                    }
                }
            }
        };
    }
}
