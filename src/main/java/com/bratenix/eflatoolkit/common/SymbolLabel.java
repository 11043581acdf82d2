/*
 * A horizontal pair of white labels. The first uses IconButton's symbol typeface, so a symbol's
 * code renders as a glyph. The second shows plain text on a single line. Subclasses fill both
 * through the protected setters.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import icons.IconButton;
import icons.IconSymbol;

public abstract class SymbolLabel extends LinearLayout {
    // Symbol
    private final TextView symbolView;
    // Text
    private final TextView textView;

    public SymbolLabel(Context context) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Symbol
        this.symbolView = new TextView(context);
        this.symbolView.setTextColor(Color.WHITE);
        // dpToPx returns pixels, so the unit is PX rather than SP, and neither label follows the
        // system font-scale setting.
        this.symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 20));
        this.symbolView.setTypeface(IconButton.getSymbolTypeface(context));
        // The 5 is raw pixels, not dp, so the gap before the text shrinks on dense screens.
        this.symbolView.setPadding(0,0,5,0);
        this.symbolView.setIncludeFontPadding(false);
        // Text
        this.textView = new TextView(context);
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 20));
        this.textView.setSingleLine(true);

        this.addView(this.symbolView);
        this.addView(this.textView);
    }

    protected void setSymbol(IconSymbol symbol){
        // The code string only shows as an icon because this view uses the symbol typeface.
        this.symbolView.setText(symbol.code);
    }

    protected void setText(String text){
        this.textView.setText(text);
    }
}
