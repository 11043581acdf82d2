/*
 * Builds a quiz with two options per question from the training lines of the given keys, as the
 * audio version does, but with hooks in place of playback. Each filtered word is paired with a
 * randomly drawn distractor, and the question is built through the protected createQuestion.
 * Checks and speak requests go to the protected onChecked and onSpeak, so a subclass can change
 * how questions are built and what happens on these events. createQuestion is called from this
 * constructor, so an override runs before any subclass field initializers. Navigation follows the
 * cycle of start(), Verify, Next and showNextQuestion() over the inherited index until
 * notifyFinished().
 */
package app.quiz;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;

import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

/**
 * Choice quiz without audio playback: each word is asked with its
 * meaning and one wrong meaning taken at random from the other words.
 */
public class ReverseChoiceQuizPanel extends BaseStageView {

    /**
     * Filled only in the constructor, in the order of the filtered words. It stays empty when the
     * training lines cannot be read, and start() then finishes at once.
     */
    private final ArrayList<ChoiceQuestion> questions;
    private final ChoiceQuestionView choiceView;
    /**
     * Assigned after the answer listener is created. The listener reads this field only when it is
     * called, so the order still works.
     */
    private final NavigationBar controlBar;

    public ReverseChoiceQuizPanel(Activity activity, String[] trainingKeys) {
        super(activity, trainingKeys);

        this.mode = 1;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        choiceView = new ChoiceQuestionView(context, false, false, 2);
        choiceView.setLayoutParams(layoutParams);
        choiceView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(final Question question) {
                // Both buttons stay hidden until the view reports an entered answer (Verify) or a
                // checked one (Next).
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswerChecked(final Question question) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                // Next was disabled on its last press; enabling it here allows exactly one advance
                // per checked question.
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(question);
                // onChecked runs after recordAnswer has returned and after the bar already shows
                // Next.
                onChecked(question);
            }

            @Override
            public void onSpeakRequested(Question question, boolean slow) {
                // Speak requests go to the onSpeak hook rather than to playAudio.
                onSpeak(question, slow);
            }

            @Override
            public void onAnswerEntered(final Question question) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }
        });

        questionContainer.addView(choiceView);

        LinearLayout.LayoutParams navParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                choiceView.verify();
            }

            @Override
            public void onNextClicked() {
                // Disabled before advancing so that repeated taps cannot skip questions.
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        questions = new ArrayList<>();

        // A null result means the data could not be read, and the error dialog below is shown
        // instead.
        ArrayList<String> lines = DictionaryDatabase.findTrainingLines(context, items);

        if (lines != null) {
            ArrayList<WordPair> words = QuizItemFilter.filter(lines, sourceLang);
            for (WordPair wp : words) {
                // Pick a random distractor from the filtered pool
                WordPair wordFalse = wp;
                // Each draw is compared by reference with wp. After 10 draws that all hit wp,
                // which is certain with a one-word pool, the distractor is wp itself.
                for (int i = 0; i < 10; i++) {
                    wordFalse = words.get(DictionaryDatabase.random.nextInt(words.size()));
                    if (wordFalse != wp) break;
                }

                TrainingItem trainingItem = TrainingDatabase.getInstance(context)
                        .findItem(wp.getLangCode1(), wp.getWord1());
                // Words without a training record get the id -1.
                int id = trainingItem != null ? trainingItem.getId() : -1;
                // The question comes from the overridable createQuestion, which gets the
                // distractor and the id.
                questions.add(createQuestion(wp, wordFalse, id));
            }
        } else {
            // The list stays empty here, so start() calls notifyFinished() straight away.
            ConfirmDialog.show(ReverseChoiceQuizPanel.this, "Error!", "The data file cannot read!");
        }
    }

    /** The question for one word; wordFalse gives the wrong option. */
    protected ChoiceQuestion createQuestion(WordPair wp, WordPair wordFalse, int id) {
        // wp's first and second meanings are the first two arguments, and wordFalse's second
        // meaning is the only entry of the wrong-option array.
        ChoiceQuestion cq = new ChoiceQuestion(
                wp.getFirstMeaning(), wp.getSecondMeaning(), new String[]{wordFalse.getSecondMeaning()}, id);
        cq.setQuestionType(0);
        return cq;
    }

    // Nothing plays in this quiz, neither when an answer is checked nor on request.
    protected void onChecked(Question question) {
    }

    protected void onSpeak(Question question, boolean slow) {
    }

    private void showNextQuestion() {
        // Expects index to sit one below the next question, so the first call from start() must
        // land on 0.
        index++;

        // With 2 questions, index goes 0 and then 1, showing progress 1/2 and 2/2; the third call
        // reaches 2 and finishes.
        if (index >= questions.size()) {
            notifyFinished();
        } else {
            choiceView.setQuestionItem(questions.get(index));
            notifyProgress(index + 1, questions.size());
        }
    }

    @Override
    public void start() {
        // An empty quiz finishes without showing a question.
        if (questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
