package com.bratenix.dictionarylibrary.test;

/**
 * One test question. Its state comes from the selected answer, and once marked answered it is not
 * submitted again.
 */
public interface QuestionItem
{
    // Properties
    int getPoint();
    int getStep();
    int getLevel();
    AnswerState getState();
    String getPrompt();
    String getAnswer();
    String getSelected();

    // Methods
    void markAnswered();
    void setPoint(int point);
    void setStep(int step);
    boolean isAnswered();
}
