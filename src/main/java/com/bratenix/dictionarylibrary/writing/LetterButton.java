/*
 * A square keyboard key that shows one character on a rounded background and gives touch feedback.
 * The constructor builds the background once. The touch listener and setEnabled both recolor that
 * same GradientDrawable in place, so both depend on the background still being the one set here.
 * setLetter stores the character and shows it as text, and getLetter returns it to click handlers.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

public class LetterButton extends TextView{

    /**
     * Both colors are derived from the app background color once, at construction, so a later
     * change to that setting does not reach buttons that already exist.
     */
    private final int normalColor;
    private final int pressedColor;
    private char letter;

    public LetterButton(Context context) {
        super(context);
        normalColor = ColorUtils.darken(AppSettings.getBackColor(),0.05f);
        pressedColor = ColorUtils.darken(AppSettings.getBackColor(), -0.1f);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(normalColor);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context,5));

        setGravity(Gravity.CENTER);
        setTextColor(AppSettings.getFontColor());
        setBackground(gradientDrawable);
        setIncludeFontPadding(false);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GradientDrawable gradientDrawable = (GradientDrawable) getBackground();

                if (gradientDrawable != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_MOVE  ){
                        gradientDrawable.setColor(pressedColor);
                        setScaleX(0.95f);
                        setScaleY(0.95f);

                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL){
                        gradientDrawable.setColor(normalColor);
                        setScaleX(1.0f);
                        setScaleY(1.0f);
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and an OnClickListener on this button fires on release.
                return false;
            }
        });
    }

    public char getLetter() {
        return letter;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        if (gradientDrawable ==null){
            return;
        }
        if (enabled){
            setTextColor(AppSettings.getFontColor());
            gradientDrawable.setColor(normalColor);
        }
        else{
            // A disabled key gets the font color at alpha 145 and a fixed translucent gray
            // background. Enabling it restores the font color and normalColor.
            setTextColor(ColorUtils.withAlpha(145,AppSettings.getFontColor()));
            gradientDrawable.setColor(Color.argb(120,120,120,120));
        }
    }

    public void setLetter(char letter) {
        this.letter = letter;
        this.setText(String.valueOf(letter));
    }
}
