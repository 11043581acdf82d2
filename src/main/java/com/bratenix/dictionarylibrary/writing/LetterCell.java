/*
 * Holds one answer character and the character the user typed for it, where Character.MIN_VALUE
 * means empty. A space starts fixed with its user letter already set, so it needs no input.
 * setFixed(true) likewise copies the answer letter in.
 */
package com.bratenix.dictionarylibrary.writing;

public class LetterCell {

    private boolean fixed;
    private final char letter;
    private char userLetter = Character.MIN_VALUE;

    public LetterCell(char letter) {
        this.letter = letter;
        fixed = (letter ==' ');
        if (fixed){
            userLetter = letter;
        }
    }

    public char getLetter() {
        return letter;
    }

    public char getUserLetter() {
        return userLetter;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed; //lock the cell for the answer
        if (fixed) {
            userLetter = letter;
        }
    }

    public void setUserLetter(char userLetter) {
        this.userLetter = userLetter;
    }
}
