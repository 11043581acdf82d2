/*
 * A checkable row used as one answer choice: an icon-font circle symbol followed by a single line
 * of text, on a rounded, slightly darkened card that shrinks while touched. The first tap checks
 * the option and reports onOptionToggled with userInteracted true. A tap on an already checked
 * option reports onOptionSelected instead, so taps never uncheck it. setChecked and toggle change
 * the check from code and report with userInteracted false. setState separately colours and
 * resizes the row for Empty, Correct or Wrong, and setText always returns it to Empty.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewAnimations;

import icons.IconButton;
import icons.IconSymbol;

class AnswerOption extends LinearLayout implements Checkable
{
    /**
     * onOptionToggled follows every change of the check; onOptionSelected follows a tap on an
     * option that is already checked.
     */
    public interface OnOptionSelectedListener
    {
        void onOptionToggled(AnswerOption option, boolean newState, boolean userInteracted);
        void onOptionSelected(AnswerOption option);
    }

    private final TextView symbolView;
    private final TextView textView;
    /**
     * checked and state are separate. checked decides the filled or empty circle, and state
     * decides the colours and text size.
     */
    private boolean checked = false;
    private String text;
    private AnswerState state = AnswerState.Empty;
    private OnOptionSelectedListener listener;

    public AnswerOption(Context context)
    {
        super(context);

        int radius = DensityUtils.dpToPx(context, 5.0f);
        int elevation = DensityUtils.dpToPx(context, 3.0f);

        // Set background, border
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtils.darken(AppSettings.getBackColor(), .05f));
        background.setCornerRadius(radius);

        // Set style
        setBackground(background);
        setClipToPadding(false);
        setElevation(elevation);
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Symbol and text share one params object with a margin of two radii on the left and one
        // elsewhere. At a 5 dp radius that is 10 dp on the left and 5 dp on the other sides.
        layoutParams.setMargins(2 * radius, radius, radius, radius);

        // Create a symbol TextView
        symbolView = new TextView(context);
        symbolView.setTextSize(AppSettings.getFontSize() + 10);
        symbolView.setTextColor(AppSettings.getFontColor());
        symbolView.setTypeface(IconButton.getSymbolTypeface(context));
        symbolView.setLayoutParams(layoutParams);
        symbolView.setPadding(elevation, 0, elevation, 0);
        symbolView.setText(IconSymbol.CircleEmpty.code);

        // Add text view
        textView = new TextView(context);
        textView.setTextSize(AppSettings.getFontSize() + 4);
        textView.setTextColor(AppSettings.getFontColor());
        textView.setLayoutParams(layoutParams);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine(true);

        // Add texts
        addView(symbolView);
        addView(textView);

        // Set event handlers
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check if still unchecked
                if(!checked) {
                    checked = true;
                    refreshState(true);
                }
                else { // If checked, and clicked once more, then

                    // Check if listener exists or not
                    if(listener != null)
                        listener.onOptionSelected(AnswerOption.this);
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches click handling after the scale
                // animation is applied.
                ViewAnimations.scaleOnTouch(AnswerOption.this, event, .97f, .97f);
                return false;
            }
        });
    }

    /**
     * Redraws the circle from checked, then forwards the change. userInteracted tells the listener
     * whether a tap or code caused it.
     */
    private void refreshState(boolean userInteracted)
    {
        // Update answer state
        symbolView.setText((checked ? IconSymbol.Circle : IconSymbol.CircleEmpty).code);

        // Notify caller about the change in the option
        if(listener != null)
            listener.onOptionToggled(this, checked, userInteracted);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
        // New text always clears any Correct or Wrong marking left from a previous question.
        setState(AnswerState.Empty);
    }

    public void setOptionListener(OnOptionSelectedListener listener)
    {
        this.listener = listener;
    }

    public void setState(AnswerState state)
    {
        this.state = state;
        int stateColor;

        // Correct enlarges the text to font size + 7 and Wrong shrinks it to + 2, against the
        // default + 4, each in the shared result colour. Empty also resets the symbol to the empty
        // circle but leaves checked unchanged.
        switch (this.state)
        {
            case Correct:
                stateColor = BaseQuestionView.CorrectColor;
                textView.setTextSize(AppSettings.getFontSize() + 7);
                symbolView.setTextColor(stateColor);
                textView.setTextColor(stateColor);
                break;
            case Empty:
                symbolView.setText(IconSymbol.CircleEmpty.code);
                symbolView.setTextColor(AppSettings.getFontColor());
                textView.setTextColor(AppSettings.getFontColor());
                textView.setTextSize(AppSettings.getFontSize() + 4);
                break;
            case Wrong:
                stateColor = BaseQuestionView.WrongColor;
                textView.setTextSize(AppSettings.getFontSize() + 2);
                symbolView.setTextColor(stateColor);
                textView.setTextColor(stateColor);
                break;
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Reports only an actual change, and always as not caused by the user.
        if(this.checked != checked) {
            this.checked = checked;
            refreshState(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled options fade to 70% opacity, and super.setEnabled stops the view from handling
        // clicks.
        textView.setAlpha(enabled ? 1f : .7f);
        symbolView.setAlpha(enabled ? 1f : .7f);
    }

    @Override
    public void toggle() {
        // Unlike setChecked, toggle always notifies the listener, because the value always flips.
        this.checked = !this.checked;
        refreshState(false);
    }
}
