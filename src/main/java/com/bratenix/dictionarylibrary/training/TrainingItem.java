/*
 * Holds one row of the training table: a word pair with its language codes, the askingCount, the
 * value stored as correctCount (which TrainingDatabase uses as a list id) and a memorized flag. It
 * also carries a deleted mark in memory only.
 */
package com.bratenix.dictionarylibrary.training;

public class TrainingItem {

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    private int id;

    /**
     * Not a table column. It starts false, only markDeleted sets it, and it is lost when the item
     * is read again.
     */
    private boolean deleted = false;

    public boolean isDeleted() {
        return deleted;
    }

    public void markDeleted() {
        this.deleted = true;
    }

    public String getLangCode1() {
        return langCode1;
    }

    public void setLangCode1(String langCode1) {
        this.langCode1 = langCode1;
    }

    public String getLangCode2() {
        return langCode2;
    }

    public void setLangCode2(String langCode2) {
        this.langCode2 = langCode2;
    }

    int getAskingCount() {
        return askingCount;
    }

    public void setAskingCount(int askingCount) {
        this.askingCount = askingCount;
    }

    int getCorrectCount() {
        return correctCount;
    }

    void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    private String langCode1;
    private String langCode2;
    private int askingCount;

    private int correctCount;

    public String getWord1() {
        return word1;
    }

    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public String getWord2() {
        return word2;
    }

    public void setWord2(String word2) {
        this.word2 = word2;
    }

    private String word1;
    private String word2;

    private boolean memorized;

    public boolean isMemorized() {
        return memorized;
    }

    /**
     * The table stores memorized as an integer, so any non-zero value reads as true.
     */
    public void setMemorized(int value) {
        this.memorized = value != 0;
    }
}
