/*
 * A multiple-choice Question holding the prompt, the correct answer, the other options and a word
 * id, with the user's pick stored as selected. getState derives the outcome from selected on each
 * call instead of storing it. The answered flag is set separately through markAnswered.
 */
package com.bratenix.dictionarylibrary.test;

import app.database.DictionaryDatabase;

public class ChoiceQuestion implements Question
{
    // Properties
    private final String prompt;
    private final String answer;
    private final String []options;
    private final int wordItemId;
    private final int randomIndex;
    private String selected;
    private String hint;
    /**
     * Set by whoever creates the question; it is 0 until then.
     */
    private int questionType;
    private boolean answered = false;
    /**
     * Stays 0 until addPoints is called. AbstractTestPanel sums it across a run into the stars
     * awarded.
     */
    private int points = 0;

    public ChoiceQuestion(String prompt, String answer, String []otherOptions, int wordItemId)
    {
        this.prompt = prompt;
        this.answer = answer;
        // Picks the answer's slot among all choices, from 0 to otherOptions.length inclusive; with
        // 3 other options it is 0 to 3, four slots. otherOptions must not be null.
        this.randomIndex = DictionaryDatabase.random.nextInt(otherOptions.length + 1); // size + answer
        this.options = otherOptions;
        this.wordItemId = wordItemId;
    }

    public String getHint() { return this.hint;}
    int getRandomIndex() { return this.randomIndex; }
    String []getOptions() { return this.options; }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    @Override
    public void addPoints(int points) {
        // The option count is added to the given value. With 3 options, addPoints(2) stores 5, and
        // repeated calls overwrite rather than add up.
        this.points = this.options.length + points;
    }

    @Override
    public String getQuestion() {
        return prompt;
    }

    @Override
    public int getQuestionType() {
        return questionType;
    }

    /**
     * A null or empty selection is Empty. Otherwise an exact, case-sensitive match with answer is
     * Correct and anything else is Wrong. The answered flag plays no part.
     */
    @Override
    public AnswerState getState() {
        if(this.selected == null || selected.isEmpty())
            return AnswerState.Empty;
        else if(selected.equals(answer))
            return AnswerState.Correct;
        else return AnswerState.Wrong;
    }

    @Override
    public boolean isAnswered() {
        return answered;
    }

    @Override
    public int getPoints()
    {
        return points;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public String getUserAnswer() { return selected; }

    /**
     * selected can be replaced at any time, and getState always reflects the latest value.
     */
    public void setSelected(String selected) { this.selected = selected; }

    @Override
    public void setQuestionType(int questionType) { this.questionType = questionType; }

    @Override
    public void markAnswered()
    {
        this.answered = true;
    }

    @Override
    public int getWordItemId() {
        return wordItemId;
    }
}
