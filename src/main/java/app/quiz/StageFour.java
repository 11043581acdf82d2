/*
 * Specialises ReverseChoiceQuizPanel with a swapped question, spoken feedback after checking and
 * the speaking question type, while the parent runs the flow and calls these hooks.
 */
package app.quiz;

import android.app.Activity;

import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.Question;

import speech.Speech;

/**
 * Stage 4, the speaking step that needs no speech engine: the meaning is shown and the user picks
 * the word to say from two words of the lesson. Once checked, the right word is spoken where the
 * engine supports the language. Answers count as speaking (question type 3). The layout, the
 * distractor draw and the flow are those of ReverseChoiceQuizPanel, asked the other way round.
 */
public class StageFour extends ReverseChoiceQuizPanel {

    public StageFour(Activity activity, String[] trainingKeys) {
        super(activity, trainingKeys);

        // Assigned after super returns, so the parent constructor still runs with the mode value
        // it set itself.
        this.mode = 4;
    }

    @Override
    protected ChoiceQuestion createQuestion(WordPair wp, WordPair wordFalse, int id) {
        // The second-language meaning is the prompt and the first-language meaning the right
        // choice; the one distractor is the wrong pair's first meaning, giving two choices per
        // question.
        ChoiceQuestion cq = new ChoiceQuestion(
                wp.getSecondMeaning(), wp.getFirstMeaning(), new String[]{wordFalse.getFirstMeaning()}, id);
        cq.setQuestionType(3);
        return cq;
    }

    @Override
    protected void onChecked(Question question) {
        // Automatic playback is skipped for unsupported languages, while onSpeak below plays on
        // request without this check.
        if (Speech.isSupported(sourceLang)) {
            playAudio(question.getAnswer(), false);
        }
    }

    @Override
    protected void onSpeak(Question question, boolean slow) {
        if (question != null) playAudio(question.getAnswer(), slow);
    }
}
