/*
 * Scrollable detail pane for one lookup result: a hidden link to another language's entry, the
 * headword with its pronunciation beneath it, and a sections area rebuilt from the result.
 * showResult stores the result and, when the entry object changes, clears the sections and refills
 * them with grammar labels, translation rows, suggestion links and sample sentences.
 * addDeclensionTable and addVerbForms then append to the same area. User actions go out through
 * the ResultPanelListener given at construction: translation-row actions, the lookup link's entry,
 * and entries looked up from tapped suggestions.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.database.DeclensionTable;
import app.database.DictionaryDatabase;
import app.database.Entry;
import app.database.LookupResult;
import app.database.WordInfo;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;
import speech.Speech;
import app.verbs.FlashcardData;
import verbs.VerbFormRow;

class WordDetailView extends ScrollView {

    private final Context context;
    private final TextView headwordView;
    private final TextView phoneticView;
    private final LinearLayout contentLayout;
    private final LinearLayout sectionsLayout;
    private final TextView lookupLink;
    private final ResultPanel.ResultPanelListener listener;
    /**
     * Last result passed to showResult, read later by the headword and suggestion click handlers;
     * null until a result is shown or after a null one.
     */
    private LookupResult currentResult;
    /**
     * Entry of the sections currently built, compared by reference to skip rebuilding.
     */
    private Entry currentEntry;

    public WordDetailView(Context context, ResultPanel.ResultPanelListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(frameParams);
        // A ScrollView holds one direct child, so everything else is added to contentLayout.
        addView(contentLayout);

        LinearLayout.LayoutParams lookupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lookupParams.gravity = Gravity.RIGHT;
        lookupParams.setMargins(0, 0, DensityUtils.dpToPx(context, 10), 0);

        lookupLink = new TextView(context);
        lookupLink.setLayoutParams(lookupParams);
        // Link text is 3 above the app font size; the headword uses +1 and the phonetic line -2.
        lookupLink.setTextSize(AppSettings.getFontSize() + 3);
        lookupLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        lookupLink.setTextColor(AppSettings.getThemeColor());
        lookupLink.setVisibility(GONE);
        lookupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tagged entry set by showLookupLink, then hides the link whether or
                // not one was tagged.
                if (v.getTag() != null) {
                    Entry entry = (Entry) v.getTag();

                    if (entry != null)
                        WordDetailView.this.listener.onSuggestionSelected(entry);
                }

                lookupLink.setVisibility(GONE);
            }
        });
        // Added first, so the link sits above the headword when visible.
        contentLayout.addView(lookupLink);

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(rowLayout);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the headword column take the row's full width.
        layoutParams.weight = 1.0f;

        LinearLayout columnLayout = new LinearLayout(context);
        columnLayout.setLayoutParams(layoutParams);
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        rowLayout.addView(columnLayout);

        LinearLayout.LayoutParams headwordParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headwordParams.gravity = Gravity.CENTER_HORIZONTAL;

        headwordView = new TextView(context);
        headwordView.setTextColor(AppSettings.getFontColor());
        headwordView.setTextSize(AppSettings.getFontSize() + 1);
        headwordView.setTypeface(null, Typeface.BOLD);
        headwordView.setLayoutParams(headwordParams);
        headwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a result is shown; otherwise it uses the current entry's word
                // and language code for Speech.speak and passes the outcome to
                // HelpDialog.showResult.
                if (currentResult != null)
                    HelpDialog.showResult(WordDetailView.this, null, Speech.speak(currentResult.getEntry().getWord(), currentResult.getEntry().getLanguage().getCode()));
            }
        });
        columnLayout.addView(headwordView);

        LinearLayout.LayoutParams phoneticParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneticParams.gravity = Gravity.CENTER_HORIZONTAL;

        phoneticView = new TextView(context);
        // Alpha 210 out of 255 dims the pronunciation to about 82% opacity.
        phoneticView.setTextColor(ColorUtils.withAlpha(210, AppSettings.getFontColor()));
        phoneticView.setTextSize(AppSettings.getFontSize() - 2);
        phoneticView.setLayoutParams(phoneticParams);
        // Selectable so the pronunciation text can be copied.
        phoneticView.setTextIsSelectable(true);
        columnLayout.addView(phoneticView);

        LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        detailLayoutParams.weight = 1.0f;
        // Weight 1 with a 13 dp bottom margin keeps space under the last section.
        detailLayoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 13));

        sectionsLayout = new LinearLayout(context);
        sectionsLayout.setOrientation(LinearLayout.VERTICAL);
        sectionsLayout.setLayoutParams(detailLayoutParams);
        contentLayout.addView(sectionsLayout);
    }

    public void addDeclensionTable(DeclensionTable table) {
        sectionsLayout.addView(table);
    }

    /**
     * Appends four rows after the current sections. The row whose form equals selectedSuggestion
     * is drawn in the theme colour and the rest in the font colour; e.g. a selectedSuggestion
     * equal to getPastParticiple() highlights only the second row. selectedSuggestion must be
     * non-null because equals is called on it.
     */
    public void addVerbForms(FlashcardData info, String selectedSuggestion) {
        final VerbFormRow simpleRow = new VerbFormRow(
                context,
                selectedSuggestion.equals(info.getPastSimple()) ? AppSettings.getThemeColor() : AppSettings.getFontColor())
                .bind("Past Simple : ", info.getPastSimple());
        sectionsLayout.addView(simpleRow);

        final VerbFormRow pastPerfectRow = new VerbFormRow(
                context,
                selectedSuggestion.equals(info.getPastParticiple()) ? AppSettings.getThemeColor() : AppSettings.getFontColor())
                .bind("Past Participle : ", info.getPastParticiple());
        sectionsLayout.addView(pastPerfectRow);

        final VerbFormRow thirdPersonRow = new VerbFormRow(
                context,
                selectedSuggestion.equals(info.getThirdPersonSingular()) ? AppSettings.getThemeColor() : AppSettings.getFontColor())
                .bind("3rd Person Singular : ", info.getThirdPersonSingular());
        sectionsLayout.addView(thirdPersonRow);

        final VerbFormRow presentParticipleRow = new VerbFormRow(
                context,
                selectedSuggestion.equals(info.getPresentParticiple()) ? AppSettings.getThemeColor() : AppSettings.getFontColor())
                .bind("Present Participle : ", info.getPresentParticiple());
        sectionsLayout.addView(presentParticipleRow);
    }

    /**
     * Shows the entry's language name as the link text and keeps the entry in the tag for the
     * click handler.
     */
    public void showLookupLink(Entry entry) {
        lookupLink.setText(entry.getLanguage().getName());
        lookupLink.setTag(entry);
        lookupLink.setVisibility(VISIBLE);
    }

    public void setPronunciation(String pronunciation) {
        // Null clears the line rather than leaving the previous word's pronunciation.
        if (pronunciation != null)
            phoneticView.setText(pronunciation);
        else
            phoneticView.setText("");
    }

    public void setHeadword(String headword) {
        headwordView.setText(headword);
    }

    public void showResult(LookupResult result) {

        // Any pending lookup link is hidden for every new result, including null and an unchanged
        // entry.
        if (lookupLink.getVisibility() != GONE)
            lookupLink.setVisibility(GONE);

        currentResult = result;

        // Null clears the sections and forgets the entry, so the next non-null result always
        // rebuilds.
        if (result == null) {
            sectionsLayout.removeAllViews();
            currentEntry = null;
            return;
        }

        Entry newEntry = result.getEntry();

        // Reference comparison: the same Entry object keeps the existing sections, including added
        // verb forms and declension tables. An equal but distinct object rebuilds.
        if (currentEntry == newEntry)
            return;
        else
            currentEntry = newEntry;

        // Removes earlier rows, suggestions and any verb forms or declension tables added for the
        // previous entry.
        sectionsLayout.removeAllViews();

        WordInfo[] wordInfos = result.getGroups();
        // With no groups nothing is built, and the suggestion and sample sections are skipped too.
        if (wordInfos == null) return;

        // All margins below are multiples of this 5 dp step, e.g. a 15 dp indent and 10 dp top
        // margin for grammar labels.
        int spacing = DensityUtils.dpToPx(context, 5);

        for(WordInfo wi : wordInfos) {
            // A type of 0 gets no grammar label; its meanings are still listed.
            if (wi.getType() != 0) {
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelParams.setMargins(spacing * 3, spacing * 2, 0, 0);

                TextView grammarType = new TextView(context);
                grammarType.setTextSize(AppSettings.getFontSize() - 2);
                grammarType.setTextColor(AppSettings.getFontColor());
                grammarType.setText(wi.getTypeName());
                grammarType.setLayoutParams(labelParams);
                grammarType.setTypeface(null, Typeface.ITALIC);
                grammarType.setAlpha(0.9f);
                sectionsLayout.addView(grammarType);
            }

            for(int i=0; i<wi.getMeanings().length; i++) {
                // One row per meaning, given the group's type and the entry's target and source
                // languages.
                TranslationRow row = new TranslationRow(context, wi.getMeanings()[i], wi.getType(), newEntry.getTargetLanguage(), newEntry.getLanguage());
                row.setRowMargins(spacing * 3, spacing, 0, 0);
                row.setOnActionListener(new TranslationRow.ActionListener() {
                    @Override
                    public void onAction(TranslationRow.ActionEvent event) {
                        // Row actions are passed straight through to the panel listener.
                        WordDetailView.this.listener.onMenuAction(event);
                    }
                });

                sectionsLayout.addView(row);
            }
        }

        // The header and links appear only for a non-empty suggestion array.
        if (result.getSuggestions() != null && result.getSuggestions().length > 0) {
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 25 dp above the header separates it from the translations.
            labelParams.setMargins(spacing * 3, spacing * 5, 0, 0);

            TextView didYouMean = new TextView(context);
            didYouMean.setTextSize(AppSettings.getFontSize());
            didYouMean.setTextColor(AppSettings.getThemeColor());
            didYouMean.setText(Strings.get(context, "Suggestions") + ":");
            didYouMean.setLayoutParams(labelParams);
            didYouMean.setAlpha(0.9f);
            sectionsLayout.addView(didYouMean);

            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Links are indented 25 dp, deeper than the 15 dp translation rows.
            linkParams.setMargins(spacing * 5, spacing, 0, 0);

            for (String suggestion : result.getSuggestions()) {
                final TextView suggestionItem = new TextView(context);
                suggestionItem.setTextSize(AppSettings.getFontSize() + 5);
                suggestionItem.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                suggestionItem.setLayoutParams(linkParams);
                suggestionItem.setText(suggestion);
                suggestionItem.setTextColor(AppSettings.getThemeColor());
                suggestionItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof TextView) {
                            TextView tv = (TextView) v;
                            // Uses the tapped view's own text, so each link looks up the word it
                            // displays.
                            String selectedSuggestion = tv.getText() != null ? tv.getText().toString() : null;

                            if (selectedSuggestion != null && currentResult != null) {
                                // Source and target languages come from currentResult as it is at
                                // tap time.
                                Entry newEntry = DictionaryDatabase.findEntry(context,
                                        selectedSuggestion,
                                        currentResult.getEntry().getLanguage(),
                                        currentResult.getEntry().getTargetLanguage());
                                // The entry returned by findEntry is passed on to onWordRequested.
                                WordDetailView.this.listener.onWordRequested(newEntry);
                            }
                        }
                    }
                });
                sectionsLayout.addView(suggestionItem);
            }
        }

        // Sample sentences are added last, and only when the result has example keys.
        if (result.getExampleKeys() != null && result.getExampleKeys().length > 0) {
            LinearLayout.LayoutParams paragraphParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paragraphParams.setMargins(0, 0, spacing * 3, spacing * 3);

            LinearLayout sampleSentenceContainer = new SampleSentenceView(context, result, true);
            sampleSentenceContainer.setLayoutParams(paragraphParams);
            sectionsLayout.addView(sampleSentenceContainer);
        }
    }
}
