/*
 * A mutable record of one question in a game. The asked word, the expected answer and the word id
 * are fixed at construction. The type, accumulated points, the user's answer, the answer state and
 * the answered flag change as the game goes on. It implements the library's Question interface, so
 * the shared test code can read and score it through that interface.
 */
package game;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;

/**
 * One answered word of a game: word1 is asked, word2 is the right answer. The state is set by the
 * game itself; points add up.
 */
public class AnswerInfo implements Question {
    private final String word1;
    private final String word2;
    private final int wordId;
    private int type;
    private int points;
    private String userAnswer;
    /**
     * Stays Empty until the game calls setState.
     */
    private AnswerState state = AnswerState.Empty;
    /**
     * Only markAnswered changes this flag, and only to true; nothing here sets it back.
     */
    private boolean answered = false;

    public AnswerInfo(String word1, String word2, int wordId, int type) {
        this.word1 = word1;
        this.word2 = word2;
        this.wordId = wordId;
        this.type = type;
    }

    @Override
    public int getWordItemId() { return wordId; }

    @Override
    public int getQuestionType() { return type; }

    @Override
    public void setQuestionType(int questionType) { this.type = questionType; }

    /**
     * Points add up: addPoints(2) then addPoints(3) leaves getPoints at 5, and a negative value
     * subtracts.
     */
    @Override
    public void addPoints(int points) { this.points += points; }

    @Override
    public int getPoints() { return points; }

    @Override
    public AnswerState getState() { return state; }

    public void setState(AnswerState state) { this.state = state; }

    @Override
    public boolean isAnswered() { return answered; }

    @Override
    public void markAnswered() { answered = true; }

    @Override
    public String getQuestion() { return word1; }

    @Override
    public String getAnswer() { return word2; }

    @Override
    public String getUserAnswer() { return userAnswer; }

    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }
}
