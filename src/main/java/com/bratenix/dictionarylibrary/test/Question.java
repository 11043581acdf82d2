/*
 * Defines what a test panel needs from a question: its word item, type, points, state and texts,
 * plus the calls that add points, set the type and mark it answered.
 */
package com.bratenix.dictionarylibrary.test;

/**
 * One test question. Its state comes from the selected answer, and once marked answered it is not
 * submitted again.
 */
public interface Question
{
    // Properties
    /** The training item id of the word, -1 when there is none. */
    int getWordItemId();
    /** 0 reading, 1 writing, 2 listening, 3 speaking. */
    int getQuestionType();
    int getPoints();
    AnswerState getState();
    String getQuestion();
    String getAnswer();
    String getUserAnswer();

    // Methods
    void markAnswered();
    void setQuestionType(int questionType);
    void addPoints(int points);
    boolean isAnswered();
}
