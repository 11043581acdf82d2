/*
 * Shows one example sentence for a lookup result together with its translation, and moves to the
 * next example on each tap, wrapping around at the end. Each example key is looked up twice, once
 * in the entry's language and once in its target language. In the source sentence the headword is
 * set in bold and the theme colour wherever it stands as a whole word. When built for notes, a
 * "Samples:" heading is placed above the sentences.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.database.DictionaryDatabase;
import app.database.KeyPair;
import app.database.LookupResult;
import language.Language;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

public class SampleSentenceView extends LinearLayout {
    private final TextView sourceText;
    private final TextView translationText;
    private final LookupResult wordContent;
    private final Context context;

    /**
     * Starts at -1 so that the first showNextSample call moves to index 0.
     */
    private int sampleIndex = -1;

    public SampleSentenceView(Context context, LookupResult content, boolean isForNotes) {
        super(context);

        this.context = context;
        wordContent = content;

        int spacing = DensityUtils.dpToPx(context, 5);

        setOrientation(VERTICAL);
        setClickable(true);

        if (isForNotes) {
            LayoutParams headingParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            headingParam.setMargins(spacing * 3, spacing * 5, 0, 0);

            TextView heading = new TextView(context);
            heading.setTextSize(AppSettings.getFontSize());
            heading.setTextColor(AppSettings.getThemeColor());
            heading.setText(Strings.get(context, "Samples") + ":");
            heading.setLayoutParams(headingParam);
            heading.setAlpha(0.9f);

            addView(heading);
        }

        LayoutParams srcParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        srcParam.setMargins(spacing * 3, spacing, spacing * 5, 0);
        sourceText = new TextView(context);
        sourceText.setTextColor(AppSettings.getFontColor());
        sourceText.setTextSize(AppSettings.getFontSize() - 3);
        sourceText.setLayoutParams(srcParam);
        addView(sourceText);

        LayoutParams translationParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        translationParam.setMargins(spacing * 3, spacing / 2, spacing * 5, spacing);
        translationText = new TextView(context);
        translationText.setTextColor(ColorUtils.withAlpha(230, AppSettings.getFontColor()));
        translationText.setTextSize(AppSettings.getFontSize() - 5);
        translationText.setLayoutParams(translationParam);
        addView(translationText);

        // The first sample is shown during construction, so the result must have at least one
        // example key.
        showNextSample();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextSample();
            }
        });
    }

    private void showNextSample() {
        // Wraps to the first example after the last: with 3 keys, index 2 becomes 3, which is
        // reset to 0.
        if (++sampleIndex >= wordContent.getExampleKeys().length)
            sampleIndex = 0;

        String sourceId = wordContent.getExampleKeys()[sampleIndex];

        KeyPair srcPair = DictionaryDatabase.getWordInfo(context, wordContent.getEntry().getLanguage().getCode(), sourceId);
        KeyPair otherPair = DictionaryDatabase.getWordInfo(context, wordContent.getEntry().getTargetLanguage().getCode(), sourceId);

        // If either lookup returns null, that text view keeps its previous sentence.
        if (srcPair != null)
            sourceText.setText(highlightMatch(srcPair.getSecond(), wordContent.getEntry().getWord(), wordContent.getEntry().getLanguage()));

        if (otherPair != null)
            translationText.setText(otherPair.getSecond());
    }

    /**
     * Walks the lowercased source from left to right and highlights each whole-word occurrence of
     * the match; the comparison uses the language's locale, so case folding follows that language.
     */
    private SpannableString highlightMatch(String source, String match, Language lang) {
        SpannableString result = new SpannableString(source);

        String sourceLc = source.toLowerCase(lang.getLocale());
        String matchLc = match.toLowerCase(lang.getLocale());

        int startIndex = 0;
        int offset = 0;

        while (true) {
            int index;
            // Stops searching once startIndex reaches the last character, since no further match
            // can start there.
            if (startIndex < sourceLc.length() - 1) {
                index = sourceLc.indexOf(matchLc, startIndex + offset);
                offset = 0;
            } else
                index = -1;

            if (index == -1) {
                result.setSpan(null, startIndex, source.length(), 0);
                return result;
            }

            result.setSpan(null, startIndex, index, 0);
            // Moves the search start past this occurrence.
            startIndex = index + matchLc.length();

            // A match inside a longer word is skipped; search again one character further
            if ((index > 0 && Character.isLetter(sourceLc.charAt(index - 1)))
                    || (startIndex < sourceLc.length() && Character.isLetter(sourceLc.charAt(startIndex)))) {
                // Retries from the same index with offset 1, so the next indexOf starts one
                // character later. For example, matching "car" in "scar car": index 1 follows the
                // letter 's', so the search resumes at 2 and finds index 5. That occurrence has a
                // space before it and the end of the text after it, so characters 5 to 8 are
                // highlighted.
                startIndex = index;
                offset = 1;
                continue;
            }

            // Colour and bold cover exactly the matched characters.
            result.setSpan(new ForegroundColorSpan(AppSettings.getThemeColor()), index, index + matchLc.length(), 0);
            result.setSpan(new StyleSpan(Typeface.BOLD), index, index + matchLc.length(), 0);
        }
    }
}
