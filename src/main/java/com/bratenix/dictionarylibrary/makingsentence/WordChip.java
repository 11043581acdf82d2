/*
 * Draws one tappable word as a rounded, tinted text view and records which area it is in. It also
 * estimates its own width from the length of its text, which FlowLayout uses to decide where the
 * chip fits.
 */
package com.bratenix.dictionarylibrary.makingsentence;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewAnimations;

public class WordChip extends AppCompatTextView
{
    private final int textSize;
    private final int unit;
    private int location;

    public WordChip(Context context)
    {
        super(context);

        // The font size setting is converted from dp to pixels and applied in pixel units, so the
        // user's system font scale does not change it.
        textSize = DensityUtils.dpToPx(context, AppSettings.getFontSize());
        unit = DensityUtils.dpToPx(context, 3);

        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtils.darken(AppSettings.getBackColor(), 0.05f));
        background.setCornerRadius(unit);
        setGravity(Gravity.CENTER);
        setBackground(background);
        setTextColor(AppSettings.getFontColor());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setIncludeFontPadding(true);
        setPadding(unit * 5, unit, unit * 5, unit);

        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                ViewAnimations.scaleOnTouch(WordChip.this, motionEvent, 0.95f, 0.95f);
                ViewAnimations.setAlphaOnTouch(WordChip.this, motionEvent, 0.9f);
                // Returning false leaves the event unconsumed, so the chip's click listener still
                // fires after the press animation.
                return false;
            }
        });
    }

    // Rough width estimate from the text length, used before layout
    public int getCalcutedWidth()
    {
        // Each character is taken as half the text size in pixels; integer division drops any odd
        // pixel. The 11 units cover the 10 units of horizontal padding plus one more. With
        // textSize 16 and unit 3, "cat" gives 3 * 8 + 33 = 57.
        return ((getText() == null ? 1 : getText().length()) * (textSize / 2)) + (unit * 11);
    }

    public int getLocation()
    {
        return location;
    }

    public void setLocation(int location)
    {
        this.location = location;
    }
}
