/*
 * Callback contract through which games report each answer, with its correctness and question, and
 * then the end of the round.
 */
package game;

import com.bratenix.dictionarylibrary.test.Question;

/**
 * Listener of the games (true or false, matching, word search): each answer as it is given, then
 * the end of the round.
 */
public interface TestListener {
    void onFinished();

    void onAnswered(boolean correct, Question question);
}
