/*
 * Holds one spelling item: the fixed word and meaning, the latest typed text and the scoring
 * state. The state is computed on every call rather than stored, so it follows each setUserAnswer;
 * markAnswered only sets a flag that SpellingView checks to freeze input.
 */
package app.spelling;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;

/**
 * A word to spell from its meaning: the meaning is the question, the word is the answer. The typed
 * answer is compared after trimming.
 */
public class SpellingQuestion implements Question {
    private final String word;
    private final String meaning;
    private final int wordItemId;
    private String userAnswer;
    /**
     * Zero until setQuestionType is called; the class assigns no default.
     */
    private int questionType;
    /**
     * Accumulates through addPoints; a negative argument lowers it.
     */
    private int points;
    private boolean answered = false;

    public SpellingQuestion(String word, String meaning, int wordItemId) {
        this.word = word;
        this.meaning = meaning;
        this.wordItemId = wordItemId;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    @Override
    public int getWordItemId() {
        return wordItemId;
    }

    @Override
    public int getQuestionType() {
        return questionType;
    }

    @Override
    public int getPoints() {
        return points;
    }

    @Override
    public AnswerState getState() {
        // Blank or whitespace-only input counts as Empty, not Wrong, so it can be told apart from
        // a wrong attempt.
        if (userAnswer == null || userAnswer.trim().isEmpty()) {
            return AnswerState.Empty;
        }
        // Exact, case-sensitive match on the trimmed text: for the word "Haus", the input " Haus "
        // is Correct and "haus" is Wrong.
        return word.equals(userAnswer.trim()) ? AnswerState.Correct : AnswerState.Wrong;
    }

    @Override
    public String getQuestion() {
        return meaning;
    }

    @Override
    public String getAnswer() {
        return word;
    }

    @Override
    public String getUserAnswer() {
        return userAnswer;
    }

    @Override
    public void markAnswered() {
        // userAnswer is not locked; setUserAnswer can still change it, and getState follows.
        answered = true;
    }

    @Override
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    @Override
    public void addPoints(int points) {
        this.points += points;
    }

    @Override
    public boolean isAnswered() {
        return answered;
    }
}
