/*
 * Plain mutable holder with no checks; word and answer stay null and correct false until set.
 */
package app.quiz2;

/**
 * The pairing shown on the true-or-false card: a word, a translation, and whether that
 * translation is the right one.
 */
class ChoiceView {
    private String word;
    private String answer;
    /**
     * True when answer is the right translation of word, i.e. the expected reply on the card.
     */
    private boolean correct;

    public String getWord() { return word; }

    public void setWord(String word) { this.word = word; }

    public String getAnswer() { return answer; }

    public void setAnswer(String answer) { this.answer = answer; }

    public boolean isCorrect() { return correct; }

    public void setCorrect(boolean correct) { this.correct = correct; }
}
