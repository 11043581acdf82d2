package com.bratenix.dictionarylibrary.test;

/**
 * Contains known answer state of test question
 */
public enum AnswerState {
    /**
     * User enter correct answer
     */
    Correct,
    /**
     * User enter wrong answer
     */
    Wrong,
    /**
     * The user not enter anything
     */
    Empty
}
