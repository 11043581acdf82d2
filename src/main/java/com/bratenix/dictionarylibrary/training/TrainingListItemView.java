/*
 * Draws one row of a training list: an icon-font glyph, a single-line word and a dimmed count in
 * parentheses, on a theme-coloured background. Callers set the contents through setSymbol, setText
 * and setCount. setIsSelected switches between the bright theme look and a darker, dimmed look.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import icons.IconButton;
import icons.IconSymbol;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

public class TrainingListItemView extends RelativeLayout {
    private final TextView symbolText;
    private final TextView wordText;
    private final TextView countText;

    public TrainingListItemView(Context context) {
        super(context);
        // The row starts in the selected colours, theme background with white text, until
        // setIsSelected(false) is called.
        this.setClickable(true);
        this.setBackgroundColor(AppSettings.getThemeColor());
        int margin = DensityUtils.dpToPx(context, 5.0F);
        // The 5dp vertical margin pads the row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, margin, 0, margin);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        this.addView(linearLayout);
        LinearLayout.LayoutParams symbolParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        symbolParams.setMargins(margin, 0, margin, 0);
        symbolParams.gravity = Gravity.CENTER_VERTICAL;
        this.symbolText = new TextView(context);
        // The symbol view uses the icon typeface, so the code string set by setSymbol renders as a
        // glyph.
        this.symbolText.setTypeface(IconButton.getSymbolTypeface(context));
        this.symbolText.setTextSize(19.0F);
        this.symbolText.setTextColor(Color.argb(255, 255, 255, 255));
        this.symbolText.setLayoutParams(symbolParams);
        linearLayout.addView(this.symbolText);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER_VERTICAL;
        this.wordText = new TextView(context);
        this.wordText.setTextSize(16.0F);
        this.wordText.setTextColor(Color.argb(255, 255, 255, 255));
        this.wordText.setSingleLine(true);
        this.wordText.setLayoutParams(txtParams);
        linearLayout.addView(this.wordText);
        this.countText = new TextView(context);
        this.countText.setTextSize(11.0F);
        // The count is always small and half-transparent; setIsSelected never changes its colour.
        this.countText.setTextColor(Color.argb(150, 230, 230, 230));
        this.countText.setSingleLine(true);
        this.countText.setLayoutParams(txtParams);
        linearLayout.addView(this.countText);
    }

    void setCount(int count) {
        // Wraps the number in parentheses, so 12 becomes "(12)".
        this.countText.setText("(" + count + ")");
    }

    void setIsSelected(boolean isSelected) {
        if (isSelected) {
            this.setBackgroundColor(AppSettings.getThemeColor());
            this.symbolText.setTextColor(Color.argb(255, 255, 255, 255));
            this.wordText.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            // Unselected rows use the theme colour darkened by passing -0.2 to lighten, and the
            // symbol and word are dimmed to the same grey as the count.
            this.setBackgroundColor(ColorUtils.lighten(AppSettings.getThemeColor(), -0.2F));
            this.symbolText.setTextColor(Color.argb(150, 230, 230, 230));
            this.wordText.setTextColor(Color.argb(150, 230, 230, 230));
        }

    }

    void setSymbol(IconSymbol symbol) {
        // Shows the icon's code string, which the icon typeface draws as the matching glyph.
        this.symbolText.setText(symbol.code);
    }

    void setText(String word) {
        this.wordText.setText(word);
    }
}
