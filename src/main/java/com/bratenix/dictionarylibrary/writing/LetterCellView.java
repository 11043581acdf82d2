/*
 * Draws one letter cell as a TextView showing the user's letter above an underline sized from the
 * font size; space cells hide the underline. The row drives it through setUserLetter, which writes
 * to the shared LetterCell and redraws, and through setIsSelected, which runs a pulsing background
 * highlight. Disabling the view stops the highlight and colors editable cells by whether the typed
 * letter matches the answer.
 */
package com.bratenix.dictionarylibrary.writing;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import drawing.Coordinates;
import drawing.SeparatorView;

public class LetterCellView extends LinearLayout {
    private ValueAnimator highlightAnimator;
    private final LetterCell cell;
    /**
     * This view's own selection flag, read back through the overridden isSelected; the View
     * selected state is not changed.
     */
    private boolean selected = false;
    private final TextView letterView;
    private final SeparatorView underlineView;


    public LetterCellView(Context context, LetterCell letterCell) {
        super(context);
        this.cell = letterCell;

        setOrientation(LinearLayout.VERTICAL);
        int margin = DensityUtils.dpToPx(context, 1);

        LinearLayout.LayoutParams letterParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        letterParams.gravity = Gravity.CENTER_HORIZONTAL;
        letterParams.setMargins(0, 0, 0, 2 * margin);
        letterView = new TextView(context);
        letterView.setLayoutParams(letterParams);
        letterView.setTextSize(AppSettings.getFontSize() + 1);
        letterView.setTextColor(AppSettings.getFontColor());

        //Font size based line separator
        LinearLayout.LayoutParams underlineParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        underlineParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The underline is 2dp tall and as many dp wide as the font size setting. For example, a
        // font size of 16 gives a 16dp line.
        underlineParams.height = 2 * margin;
        underlineParams.width = DensityUtils.dpToPx(context, AppSettings.getFontSize());

        underlineView = new SeparatorView(context);
        underlineView.setCoordinate(new Coordinates(0, 0, underlineParams.width, 0));
        underlineView.setLayoutParams(underlineParams);

        addView(letterView);
        addView(underlineView);

        refreshText();
    }

    private void refreshText(){
        letterView.setText(String.valueOf(this.cell.getUserLetter()));

        // A space cell keeps its text but hides the underline; INVISIBLE keeps the line's width,
        // so cells stay aligned.
        if (this.cell.getLetter() == ' '){
            underlineView.setVisibility(INVISIBLE);
        }
    }

    public LetterCell getCell() {
        return cell;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The highlight is stopped and the background cleared before the answer coloring is
        // applied.
        if (!enabled){
            if(highlightAnimator!= null){
                highlightAnimator.end();
            }
            setBackgroundColor(Color.argb(0,0,0,0));
            // Fixed cells keep the font color. Every other cell turns CorrectColor or WrongColor
            // by comparing the typed letter with the answer letter, so an empty cell shows
            // WrongColor.
            if (cell.isFixed()){
                return;
            }
            letterView.setTextColor(cell.getLetter() == cell.getUserLetter() ? BaseQuestionView.CorrectColor : BaseQuestionView.WrongColor);
        }
        else {
            letterView.setTextColor(AppSettings.getFontColor());
        }
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        // The animator is created once and reused. It fades the background between transparent and
        // the font color at alpha 20 over 500 ms, reversing without end until setIsSelected(false)
        // or setEnabled(false) ends it. A disabled view is never highlighted, even when it is
        // marked selected.
        if (selected && isEnabled()) {
            if (highlightAnimator == null){
                highlightAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                        Color.argb(0,0,0,0),
                        ColorUtils.withAlpha(20,AppSettings.getFontColor()));
                highlightAnimator.setDuration(500);
                highlightAnimator.setRepeatMode(ValueAnimator.REVERSE);
                highlightAnimator.setRepeatCount(ValueAnimator.INFINITE);
                highlightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
            }

            //Animate
            highlightAnimator.start();
        }
        else{
            if(highlightAnimator!= null){
                highlightAnimator.end();
            }
            setBackgroundColor(Color.argb(0,0,0,0));
        }
    }

    public void setUserLetter(char letter){
        this.cell.setUserLetter(letter);
        refreshText();
    }
}
