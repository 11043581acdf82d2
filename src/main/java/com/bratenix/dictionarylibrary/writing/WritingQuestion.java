/*
 * Holds a writing question: the prompt, the answer, and one LetterCell per answer character that
 * the input views fill in. getState and getUserAnswer read those cells, addPoints scores by answer
 * length, and QuestionFactory builds questions from a training item or a word pair. Answered state
 * is a flag set by markAnswered; it is not derived from the cells.
 */
package com.bratenix.dictionarylibrary.writing;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import app.quiz.WordPair;

import java.util.Locale;

public class WritingQuestion implements Question {
    private final int itemId;
    private boolean solved = false;
    private int questionType;
    private int points = 0;
    /**
     * getCells returns this live array. The views write user letters into these cells, and
     * getState then reads them.
     */
    private LetterCell[] cells;

    private final String answer;

    /**
     * The text shown to the user
     */
    private final String prompt;

    /**
     * Spaces in the answer become fixed cells, so a two-word answer never needs a space typed. The
     * answer must be non-null.
     */
    private WritingQuestion(String prompt, String answer, int itemId){
        this.prompt = prompt;
        this.answer = answer;
        this.itemId =itemId;

        char[] targetChars = answer.toCharArray();

        cells = new LetterCell[targetChars.length];

        for (int i=0;i< targetChars.length;i++){
            cells[i] = new LetterCell(targetChars[i]);
        }
    }

    @Override
    public void addPoints(int level) {
        // Uses integer division: a 5-character answer at level 1 scores 5/2 + 1 + 1 = 4. Spaces
        // count toward the length, and each call replaces the earlier score.
        points= (cells.length / 2) + 1 + level;
    }

    @Override
    public String getQuestion() {
        return prompt;
    }

    @Override
    public int getQuestionType() {
        return questionType;
    }

    public LetterCell[] getCells() {
        return cells;
    }


    /**
     * Checks if the user answer is correct
     */
    @Override
    public AnswerState getState() {
        // Returns Wrong for any typed letter that differs from the answer, or for an empty
        // editable cell that follows a typed one. It returns Empty when nothing has been typed
        // correctly, and Correct otherwise. For answer "cat", the input "c_t" is Wrong because the
        // gap follows 'c'.
        boolean filled = false;

        for (LetterCell cell: cells){
            if (cell.isFixed()){
                continue;
            }

            if (cell.getUserLetter() == Character.MIN_VALUE) {
                //skip if the current cell is empty and all the cells before it is also empty
                if (filled){
                    return AnswerState.Wrong;
                }
            }
            else if (cell.getUserLetter() != cell.getLetter()){
                return AnswerState.Wrong;
            }
            else{
                filled = true;
            }
        }

        if (!filled){
            return AnswerState.Empty;
        }

        return AnswerState.Correct;
    }

    @Override
    public boolean isAnswered() {
        return solved;
    }
    @Override
    public int getPoints() { return  points; }
    @Override
    public String getAnswer() {
        return answer;
    }

    /**
     * Add _ to fill empty spaces
     */
    @Override
    public String getUserAnswer() {
        // Space cells already hold a space, so for answer "ice tea" with only "ice" typed, the
        // result is "ice ___".
        char[] userChars = new char[cells.length];
        for (int i=0;i<cells.length;i++){
            if (cells[i].getUserLetter() == Character.MIN_VALUE){
                userChars[i] = '_';
            }else{
                userChars[i] = cells[i].getUserLetter();
            }
        }
        return String.valueOf(userChars);
    }

    @Override
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    @Override
    public void markAnswered() { solved = true; }
    @Override
    public int getWordItemId() { return itemId; }
    /** Builds the question items. */
    public static class QuestionFactory{
        private final String locale;

        public QuestionFactory(String locale) {
            this.locale = locale;
        }

        public WritingQuestion createQuestion(TrainingItem trainingWord){
            String answer;
            String prompt;

            // The answer is the word whose language code equals the factory locale, lowercased
            // with that locale's rules; the other word becomes the prompt.
            if (this.locale.equals(trainingWord.getLangCode1())){
                answer = trainingWord.getWord1().toLowerCase(new Locale(this.locale));
                prompt = trainingWord.getWord2();
            }
            else {
                answer = trainingWord.getWord2().toLowerCase(new Locale(this.locale));
                prompt = trainingWord.getWord1();
            }

            return new WritingQuestion(prompt, answer, trainingWord.getId());
        }

        public WritingQuestion createFromEntry(WordPair wordPair, int itemId){
            // Entries use the second meaning as the prompt and the first meaning as the answer,
            // without lowercasing.
            return new WritingQuestion(wordPair.getSecondMeaning(),wordPair.getFirstMeaning(), itemId);
        }
    }
}
