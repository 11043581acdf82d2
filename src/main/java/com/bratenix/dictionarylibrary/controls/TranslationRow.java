/*
 * A vertical row for one dictionary meaning: a header with an expand arrow, the word text and, for
 * partial percentages, a progress ring drawn over the arrow. Tapping the word sends a Listen
 * action. Tapping the arrow builds or removes a details panel below the header, holding a resolved
 * meaning, a word action bar, up to five sense words and sample sentences looked up in
 * DictionaryDatabase. The header is always child 0, and toggleDetails uses the child count to tell
 * whether details are shown. Actions from the word and from the action bar reach one
 * ActionListener as ActionEvent objects carrying the row's text and languages.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.database.LookupResult;
import app.database.Meaning;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;
import language.Language;
import app.widgets.ProgressRing;
import speech.TextResolver;

public class TranslationRow extends LinearLayout {

    public interface ActionListener {
        void onAction(ActionEvent e);
    }

    /**
     * An inner, non-static class, so the getters read the text and languages of the row that
     * created the event; only the action is stored per event.
     */
    public class ActionEvent {
        private final WordAction action;

        private ActionEvent(WordAction action) {

            this.action = action;
        }

        public WordAction getAction() {
            return action;
        }

        public Language getOtherLanguage() {
            return otherLanguage;
        }

        public Language getSourceLanguage() {
            return sourceLanguage;
        }

        public String getText() {
            return text;
        }
    }

    private final String text;
    private final Language sourceLanguage;
    private final Language otherLanguage;
    /**
     * Passed to DictionaryDatabase.getSenseWords, and compared with 8 to decide on the German
     * article.
     */
    private final int category;
    private final Context context;
    /**
     * The pixel size for 38 dp; it serves as the expand button size, the ring size and the left
     * indent that puts the text to the right of the arrow.
     */
    private final int iconSize;
    private final IconButton expandButton;
    private boolean expanded;
    private ActionListener actionListener;

    public TranslationRow(Context context, Meaning meaning, int category, Language sourceLanguage, Language otherLanguage) {
        // Same as the full constructor, with no font size offset.
        this(context, meaning, category, sourceLanguage, otherLanguage, 0);
    }

    public TranslationRow(Context context, Meaning meaning, int category, Language sourceLanguage, Language otherLanguage, int customFontOffset) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        // The meaning is read only in this constructor, for its text and its percent.
        this.text = meaning.getText();
        this.category = category;
        this.sourceLanguage = sourceLanguage;
        this.otherLanguage = otherLanguage;
        this.context = context;

        LinearLayout.LayoutParams elemParams;
        RelativeLayout.LayoutParams relParams;
        int margin = DensityUtils.dpToPx(context, 2f);
        iconSize = DensityUtils.dpToPx(context, 38f);

        RelativeLayout headerDock = new RelativeLayout(context);
        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerDock.setLayoutParams(elemParams);

        relParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_LEFT together with the text's left margin of iconSize keeps the arrow and
        // the text from overlapping.
        relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        expandButton = new IconButton(context);
        expandButton.setSymbol(IconSymbol.DirRight);
        expandButton.setSize(iconSize);
        expandButton.setLayoutParams(relParams);
        expandButton.setPressedForeground(AppSettings.getFontColor());
        expandButton.setPressedBackground(Color.argb(0, 0, 0, 0));
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetails();
            }
        });
        headerDock.addView(expandButton);

        relParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relParams.setMargins(iconSize, 0, 0, 0);
        TextView textView = new TextView(context);
        String gramText = null;
        // German source words with category 8 get the article from DictionaryDatabase prepended
        // directly, with no separator added here; in all other cases the text stands alone.
        if ("de".equals(sourceLanguage.getCode()) && category == 8)
            gramText = DictionaryDatabase.getArticle(context, text);
        if (gramText != null)
            textView.setText(gramText + text);
        else
            textView.setText(text);
        // customFontOffset is added to the app font size in sp; for example, 16 plus 2 gives 18.
        textView.setTextSize(AppSettings.getFontSize() + customFontOffset);
        textView.setTextColor(AppSettings.getFontColor());
        textView.setLayoutParams(relParams);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing.
                if (actionListener != null)
                    actionListener.onAction(new ActionEvent(WordAction.Listen));
            }
        });

        headerDock.addView(textView);

        // The ring appears only for 0 < percent < 100, so 0 and 100 show none.
        if (meaning.getPercent() > 0 && meaning.getPercent() < 100) {
            relParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The ring has the same size and position as the expand button and is added after it,
            // so it is drawn around the arrow.
            relParams.height = iconSize;
            relParams.width = iconSize;
            relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ProgressRing circularProgress = new ProgressRing(context);
            circularProgress.setFillColor(Color.argb(0, 0, 0, 0));
            circularProgress.setStrokeColor(ColorUtils.darken(AppSettings.getBackColor(), -0.15f));
            circularProgress.setStrokeWidth(margin * 2);
            circularProgress.setLayoutParams(relParams);
            // Starting at 180 degrees, the sweep is percent times 3.6 degrees: 25 gives 90 degrees
            // and 50 gives a half circle.
            circularProgress.setStartAngle(180f);
            circularProgress.setSweepAngle(meaning.getPercent() * 3.6f);

            headerDock.addView(circularProgress);
        }

        addView(headerDock);
    }

    /**
     * Builds the details panel and appends it as child 1; every expansion runs this again,
     * repeating the text resolution and database lookups.
     */
    private void buildDetails() {
        int padding = DensityUtils.dpToPx(context, 5f);
        LinearLayout.LayoutParams elemParams;

        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.setMargins(0, 0, padding, padding);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(elemParams);

        // A null resolved meaning simply leaves out the meaning line.
        String meaning = TextResolver.resolve(context, text, sourceLanguage);
        if (meaning != null) {
            TextView meaningText = createDetailText(context, iconSize, meaning);
            panel.addView(meaningText);
        }

        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is iconSize minus two paddings, 38 − 10 = 28 dp, which puts the bar
        // slightly left of the text column.
        elemParams.setMargins(iconSize - padding * 2, padding, padding, padding);
        WordActionBar actionBar = new WordActionBar(context);
        actionBar.setLayoutParams(elemParams);
        actionBar.setButtonClickListener(new WordActionBar.ButtonClickListener() {
            @Override
            public void onButtonClick(WordAction action) {
                if (actionListener != null)
                    actionListener.onAction(new ActionEvent(action));
            }
        });
        // Only English and Turkish sources get the extra info button.
        if ("en".equals(sourceLanguage.getCode()) || "tr".equals(sourceLanguage.getCode()))
            actionBar.addInfoButton();
        panel.addView(actionBar);

        LookupResult result = DictionaryDatabase.getTranslationFor(context, text, sourceLanguage, otherLanguage);
        if (result != null) {
            // The category selects which sense words come back; null or empty skips the synonym
            // line.
            String[] synonyms = DictionaryDatabase.getSenseWords(result, category);
            if (synonyms != null && synonyms.length > 0) {
                StringBuilder sb = new StringBuilder();
                // Loops over all words but appends only indexes 0 to 4, each followed by ", ".
                for (int i = 0; i < synonyms.length; i++)
                    if (i < 5)
                        sb.append(synonyms[i]).append(", ");

                elemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                elemParams.setMargins(iconSize, 0, padding * 7, padding);
                TextView synonymText = new TextView(context);
                synonymText.setTextSize(AppSettings.getFontSize() - 3f);
                // Cuts off the trailing ", ": ["a","b"] builds "a, b, " and shows "a, b". The
                // length check above ensures at least one word, so the cut is in range.
                synonymText.setText(sb.substring(0, sb.length() - 2));
                synonymText.setTextColor(AppSettings.getThemeColor());
                synonymText.setLayoutParams(elemParams);
                panel.addView(synonymText);
            }

            // Sample sentences are added only when the lookup has example keys.
            if (result.getExampleKeys() != null && result.getExampleKeys().length > 0) {
                elemParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                elemParams.setMargins(padding * 3, 0, padding * 5, 0);
                SampleSentenceView sampleSentenceView = new SampleSentenceView(context, result, false);
                sampleSentenceView.setLayoutParams(elemParams);
                panel.addView(sampleSentenceView);
            }
        }
        addView(panel);
    }

    private void toggleDetails() {
        // More than one child means a details panel follows the header; every child past index 0
        // is removed, leaving only the header.
        if (getChildCount() > 1) {
            while (getChildCount() > 1)
                removeViewAt(1);

            expanded = false;
            expandButton.setSymbol(IconSymbol.DirRight);
        } else {
            buildDetails();

            expanded = true;
            expandButton.setSymbol(IconSymbol.DirDown);
        }
    }

    private static TextView createDetailText(Context context, int leftMargin, String text) {
        LinearLayout.LayoutParams elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.setMargins(leftMargin, 0, 0, 0);
        TextView textView = new TextView(context);
        textView.setTextColor(AppSettings.getFontColor());
        textView.setTextSize(AppSettings.getFontSize() - 3f);
        textView.setAlpha(0.9f);
        textView.setLayoutParams(elemParams);
        textView.setText(text);
        return textView;
    }

    public Language getOtherLanguage() {
        return otherLanguage;
    }

    public Language getSourceLanguage() {
        return sourceLanguage;
    }

    public String getText() {
        return text;
    }

    /**
     * Replaces any existing layout params with full-width, wrap-height LinearLayout params
     * carrying the given margins.
     */
    public void setRowMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.setMargins(left, top, right, bottom);
        setLayoutParams(elemParams);
    }

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
