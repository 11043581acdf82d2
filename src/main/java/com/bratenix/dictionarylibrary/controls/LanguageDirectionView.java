/*
 * Shows a source and a target language side by side around a right-arrow glyph, and reverses them
 * when the row is tapped. setLanguages, swapLanguages and swapIfDifferent all go through the
 * private setters, so each stored language and its label change together. Each of them then calls
 * notifyDirectionChanged, and the registered DirectionChangeListener hears of the change only when
 * both languages are set.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.util.DensityUtils;
import app.direction.DirectionChangeListener;
import language.Language;
import icons.IconButton;
import icons.IconSymbol;

public class LanguageDirectionView extends LinearLayout {

    private Language fromLanguage;
    private Language toLanguage;
    private final TextView fromView;
    private final TextView toView;
    private DirectionChangeListener directionListener;

    public LanguageDirectionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // With a weight sum of 2 and each label weighted 1 at zero width, the two labels split
        // evenly whatever width the arrow and its margins leave.
        setWeightSum(2.0f);

        LinearLayout.LayoutParams languageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        languageParams.weight = 1.0f;
        languageParams.width = 0;

        fromView = new TextView(context);
        fromView.setTextSize(21.0f);
        fromView.setTextColor(Color.argb(255, 255, 255, 255));
        fromView.setTypeface(null, Typeface.BOLD);
        // Both labels share this one LayoutParams instance, so changing it for one changes it for
        // the other.
        fromView.setLayoutParams(languageParams);
        // Right-aligned here and left-aligned on the target label, so both names sit against the
        // central arrow.
        fromView.setGravity(Gravity.RIGHT);
        fromView.setMaxLines(1);

        toView = new TextView(context);
        toView.setTextSize(21.0f);
        toView.setTextColor(Color.argb(255, 255, 255, 255));
        toView.setTypeface(null, Typeface.BOLD);
        toView.setLayoutParams(languageParams);
        toView.setGravity(Gravity.LEFT);
        toView.setMaxLines(1);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(DensityUtils.dpToPx(context, 10), 0, DensityUtils.dpToPx(context, 10), 0);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;

        TextView arrowIcon = new TextView(context);
        arrowIcon.setTypeface(IconButton.getSymbolTypeface(context));
        arrowIcon.setText(IconSymbol.ArrowRight.code);
        arrowIcon.setTextSize(21.0f);
        arrowIcon.setIncludeFontPadding(false);
        arrowIcon.setGravity(Gravity.TOP);
        arrowIcon.setTextColor(Color.argb(255, 255, 255, 255));
        arrowIcon.setLayoutParams(buttonParams);

        addView(fromView);
        addView(arrowIcon);
        addView(toView);

        // A tap anywhere on the row, not only on the arrow, reverses the direction.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                swapLanguages();
            }
        });
    }

    private void notifyDirectionChanged() {
        // Skips the callback while no listener is registered or either language is still null.
        if (directionListener != null && fromLanguage != null && toLanguage != null) {
            directionListener.onDirectionChanged(fromLanguage, toLanguage);
        }
    }

    private void setFromLanguage(Language language) {
        fromLanguage = language;
        // Reads the name directly from the argument, so both languages must be set before
        // swapLanguages runs.
        fromView.setText(language.getName());
    }

    private void setToLanguage(Language language) {
        toLanguage = language;
        toView.setText(language.getName());
    }

    public void swapLanguages() {
        // The old source is held aside because setFromLanguage overwrites fromLanguage before the
        // target is set.
        Language tempLanguage = fromLanguage;
        setFromLanguage(toLanguage);
        setToLanguage(tempLanguage);
        notifyDirectionChanged();
    }

    public void swapIfDifferent(String langCode) {
        // Makes the source match langCode by swapping when it doesn't; e.g. with en to de, "de"
        // swaps to de to en and "en" leaves it as is. The target's code is not checked, so any
        // code other than the source's causes a swap.
        if (!fromLanguage.getCode().equals(langCode)) {
            swapLanguages();
        }
    }

    /**
     * Sets both sides before notifying, so the listener is called once with the complete pair.
     */
    public void setLanguages(Language from, Language to) {
        setFromLanguage(from);
        setToLanguage(to);
        notifyDirectionChanged();
    }

    public Language getFromLanguage() {
        return fromLanguage;
    }

    public Language getToLanguage() {
        return toLanguage;
    }

    public void setDirectionChangedListener(DirectionChangeListener listener) {
        directionListener = listener;
    }
}
