/*
 * Builds a grid of keys from the distinct letters of an answer and forwards key taps to a single
 * listener. setTargetText reduces the answer to its unique non-space characters, setChars sorts
 * them, and buildButtons lays them out: at most six on the first row and all the rest on a second
 * row. Flat key indexes run across the rows in order, and getButton and getButtonsCount rely on
 * that.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;

public class LetterKeyboard extends LinearLayout {
    private final Context context;
    private String targetText;

    public LetterKeyboard(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Maps a flat index onto the rows. With rows of 6 and 3 keys, index 7 is past the first 6, so
     * it returns child 1 of the second row. An index past the last key returns null.
     */
    public LetterButton getButton(int index){
        int count = 0;

        for (int i=0;i<getChildCount();i++){
            ViewGroup row = (ViewGroup) getChildAt(i);

            if (index < (count + row.getChildCount())){
                return (LetterButton) row.getChildAt(index - count);
            }

            count += row.getChildCount();
        }

        return null;
    }

    public void buildButtons() {
        //Remove all the symbols
        removeAllViews();

        // letters stays null until setChars runs, which leaves the keyboard empty.
        if (letters == null) {
            return;
        }

        // Keys are 50dp squares, and their text is 70% of the key size in pixels; for example, a
        // 150px key gets 105px text.
        int buttonSize = DensityUtils.dpToPx(context, 50);
        int padding = DensityUtils.dpToPx(context, 3);
        int verticalPadding = DensityUtils.dpToPx(context, 5);

        LinearLayout.LayoutParams parentLayoutParam =
                new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        parentLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams childLayoutParam =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childLayoutParam.setMargins(padding,verticalPadding, padding, verticalPadding);
        childLayoutParam.height = buttonSize;
        childLayoutParam.width = buttonSize;

        //Create and seting the first line
        LinearLayout firstLayout = new LinearLayout(context);
        firstLayout.setOrientation(LinearLayout.HORIZONTAL);
        firstLayout.setLayoutParams(parentLayoutParam);
        addView(firstLayout);

        //Create and seting the second line if need
        LinearLayout secondLayout = null;

        // A second row is added only for more than six letters. For example, 9 letters give rows
        // of 6 and 3.
        if (letters.size() > 6) {
            secondLayout = new LinearLayout(context);
            secondLayout.setOrientation(LinearLayout.HORIZONTAL);
            secondLayout.setLayoutParams(parentLayoutParam);
            addView(secondLayout);
        }

        //Create Buttons and fill
        Character letter;

        for (int i=0;i< letters.size(); i++){

            //Create the button
            LetterButton lb = new LetterButton(context);
            letter = letters.get(i);
            lb.setLetter(letter);
            lb.setLayoutParams(childLayoutParam);
            // Every key shares childClickListener, which reads letterClickListener at click time,
            // so a listener set after the keys were built still receives taps.
            lb.setOnClickListener(childClickListener);
            lb.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (buttonSize * 0.7f) );

            lb.setElevation(padding);

            if ((i > 5) && (secondLayout != null)) {
                secondLayout.addView(lb);
            } else {
                firstLayout.addView(lb);
            }
        }
    }

    public int getButtonsCount() {
        int count = 0;

        for (int i=0;i<getChildCount();i++) {
            ViewGroup child =  (ViewGroup) getChildAt(i);
            count += child.getChildCount();
        }

        return count;
    }

    private ArrayList<Character> letters;
    /**
     * Sorts the given list in place before building, so the order of the caller's list changes.
     */
    public void setChars(ArrayList<Character> letters) {
        this.letters = letters;
        Collections.sort(letters);
        this.buildButtons();
    }

    private OnClickListener letterClickListener;

    public void setOnLetterClickListener(OnClickListener onClickListener) {
        letterClickListener = onClickListener;
    }

    private final OnClickListener childClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (letterClickListener != null){
                    letterClickListener.onClick(v);
                }
            }
    };

    void setTargetText(String targetText) {
        if (targetText == null){
            return;
        }

        // An unchanged answer skips rebuilding the keys, and a null answer leaves the current keys
        // in place.
        if (targetText.equals(this.targetText)){
            return;
        }

        this.targetText = targetText;
        ArrayList<Character> chars = new ArrayList<>();

        for (char currentChar : this.targetText.toCharArray()){
            // A repeated letter gets a single key, and spaces get none because space cells are
            // fixed.
            if (!chars.contains(currentChar) && (currentChar != ' ')){
                chars.add(currentChar);
            }
        }

        setChars(chars);
    }
}
