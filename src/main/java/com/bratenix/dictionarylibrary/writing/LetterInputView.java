/*
 * A centred row of letter cells with a delete button at one edge, reporting each change to the
 * text through one optional callback. Letters come in through appendChar, deletions through the
 * delete button, and whole replacements through setLetters. Each path first changes the row, then
 * reads its current text and forwards it with a change code. With no listener set, edits still
 * apply but nothing is reported. setDirection(1) moves the delete button to the left edge and
 * mirrors it.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.AppSettings;
import app.util.DensityUtils;

import icons.IconButton;
import icons.IconSymbol;

public class LetterInputView extends RelativeLayout {
    // Letters
    private final LetterCellRow cellRow;

    // Delete button
    private final IconButton deleteButton;

    // Event
    private TextChangedListener textListener;

    public LetterInputView(Context context) {
        super(context);
        RelativeLayout.LayoutParams cellRowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The row is centred both ways, so its position doesn't depend on where the delete button
        // sits.
        cellRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cellRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.cellRow = new LetterCellRow(context);
        this.cellRow.setLayoutParams(cellRowParams);

        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Default placement is the right edge. setDirection(1) replaces these params with
        // left-aligned ones.
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);

        this.deleteButton = new IconButton(context);
        this.deleteButton.setSymbol(IconSymbol.Remove);
        this.deleteButton.setForeground(AppSettings.getFontColor());
        // Alpha 0 makes the pressed background fully transparent, and the pressed foreground
        // equals the normal one.
        this.deleteButton.setPressedBackground(Color.argb(0, 0, 0, 0));
        this.deleteButton.setPressedForeground(AppSettings.getFontColor());
        this.deleteButton.setLayoutParams(deleteParams);
        this.deleteButton.setSize(DensityUtils.dpToPx(context, 44));
        this.deleteButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Backspace runs before the read, so the listener gets the text after the
                        // removal. The change is -1 on every click, whatever backspace removed.
                        cellRow.backspace();
                        notifyTextChanged(cellRow.getUserText(), -1, false);
                    }
                }
        );

        this.addView(cellRow);
        this.addView(deleteButton);
    }

    private void notifyTextChanged(String userText, int change, boolean isCompleted) {
        if (this.textListener != null) {
            this.textListener.onTextChanged(userText, change, isCompleted);
        }
    }

    public void appendChar(char c) {
        // Whatever enterLetter returns is forwarded as isCompleted, so the listener learns in the
        // same call whether the row was reported filled.
        boolean isFull = this.cellRow.enterLetter(c);
        notifyTextChanged(this.cellRow.getUserText(), 1, isFull);
    }

    public String getUserText() {
        return this.cellRow.getUserText();
    }

    /**
     * Only direction 1 touches the delete button. Any other value leaves it where it is, so
     * calling 1 and then 0 does not move it back to the right.
     */
    public void setDirection(int direction) {
        if (direction == 1) {
            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);

            this.deleteButton.setLayoutParams(deleteParams);
            // Rotating 180 degrees about the Y axis mirrors the button horizontally.
            this.deleteButton.setRotationY(180);
        }
        this.cellRow.setDirection(direction);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.cellRow.setEnabled(enabled);
        // INVISIBLE hides the button but keeps it in the layout pass.
        this.deleteButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public void setLetters(LetterCell[] letters){
        this.cellRow.setLetters(letters);
        // Always reported as change 0 with isFilled false, even if the new letters fill the row.
        notifyTextChanged(this.cellRow.getUserText(), 0, false);
    }

    public void setOnTextChangedListener(TextChangedListener listener){
        this.textListener = listener;
    }

    public interface TextChangedListener {
        /**
         * change is -1 for a deletion, 1 for an entered letter and 0 when the letters are replaced.
         */
        void onTextChanged(String currentText, int change, boolean isFilled);
    }
}
