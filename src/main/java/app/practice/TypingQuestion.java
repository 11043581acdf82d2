/*
 * Holds one speaking question: the word to say, its translation and the training item id, along
 * with the recognized answer, the points and an answered flag. recordAnswers() picks one of the
 * recognizer's candidates, and getState() grades it against the word lower-cased in the native
 * language's locale.
 */
package app.practice;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.StringUtils;

import java.util.ArrayList;

public class TypingQuestion implements Question {
    private final String word;
    private final String translation;
    private final int index;
    private String answer;
    private int progress = 0;
    /**
     * Set only through setQuestionType and returned by getQuestionType.
     */
    private int hints;
    private boolean answered = false ;

    public TypingQuestion(String word, String translation, int index) {
        this.word = word;
        this.translation = translation;
        this.index = index;
    }

    @Override
    public void addPoints(int progress) {
        // Stores five more than the value given, so addPoints(10) makes getPoints() return 15.
        this.progress = progress + 5;
    }

    @Override
    public String getQuestion() {
        return word;
    }

    @Override
    public int getQuestionType() {
        return hints;
    }

    @Override
    public AnswerState getState() {
        if (this.answer == null) {
            return AnswerState.Empty;
        }
        // Correct needs an exact match with the lower-cased word; recordAnswers has already
        // lower-cased and normalized the stored answer.
        if (word.toLowerCase(BasePanel.getAdSettings().getNativeLanguage().getLocale()).equals(answer)) {
            return AnswerState.Correct;
        }
        return AnswerState.Wrong;
    }

    @Override
    public boolean isAnswered() {
        return this.answered;
    }

    @Override
    public int getPoints() {
        return this.progress;
    }

    @Override
    public String getAnswer() {
        // Returns the expected word; the user's reply comes from getUserAnswer.
        return this.word;
    }

    @Override
    public String getUserAnswer() {
        return this.answer;
    }

    @Override
    public void setQuestionType(int hints) {
        this.hints = hints;
    }

    @Override
    public void markAnswered() {
        this.answered = true;
    }

    @Override
    public int getWordItemId() {
        return index;
    }

    public String getTranslation() {
        return this.translation;
    }

    /** Keeps the first recognized answer, or the one that matches the word. */
    public void recordAnswers(ArrayList<String> answers) {
        if (answers == null) {
            return;
        }
        for(int i=0;i<answers.size(); i++) {
            // Each candidate is lower-cased with the native locale and then normalized with
            // StringUtils.charMap before it is compared.
            String tempAnswer = StringUtils.normalize(answers.get(i).toLowerCase(BasePanel.getAdSettings().getNativeLanguage().getLocale()), StringUtils.charMap);
            // For the candidates ["bear", "bare"] and the word "Bare", "bear" is kept first; then
            // "bare" matches and replaces it. An empty list leaves the answer unchanged.
            if (i == 0) { this.answer = tempAnswer; }
            if (this.word.toLowerCase(BasePanel.getAdSettings().getNativeLanguage().getLocale()).equals(tempAnswer)) {
                this.answer = tempAnswer;
                return;
            }
        }
    }
}
