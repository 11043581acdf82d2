/*
 * Runs a writing quiz in which the WritingPanel hides the question text, and the answer is spoken
 * 750 ms after each question is set and again on request. Questions come from a
 * WritingQuestion.QuestionFactory built with the native-language code from the ad settings, and
 * entries for which the factory returns null are left out. The answer listener drives the
 * NavigationBar: both buttons are hidden on a new question, Verify appears once an answer is
 * entered, and Next appears after a check. start(), Next and showNextQuestion() step the inherited
 * index through the list until notifyFinished().
 */
package app.quiz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;

import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.writing.WritingPanel;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;
import com.bratenix.eflatoolkit.panels.BasePanel;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

/**
 * Writing quiz. The question text of the writing panel is hidden.
 */
public class WritingQuizPanel extends BaseStageView {

    /**
     * Filled only in the constructor. It stays empty when the data file cannot be read, and start()
     * then finishes at once.
     */
    private final ArrayList<WritingQuestion> questions;
    /**
     * Created with a true flag, and its question text is hidden right after construction.
     */
    private final WritingPanel writingView;
    /**
     * The answer listener refers to this field before it is assigned; it reads the field only when
     * called.
     */
    private final NavigationBar controlBar;

    public WritingQuizPanel(Activity activity, String[] keys) {
        super(activity, keys);

        this.mode = 5;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        writingView = new WritingPanel(context, true);
        // With the question hidden, the spoken answer is what the user has to write from.
        writingView.setIsQuestionVisible(false);
        writingView.setLayoutParams(layoutParams);
        writingView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {

            private void speakAnswer(final Question question) {
                // Plays getAnswer() rather than getQuestion(), unlike the choice and speaking
                // quizzes.
                playAudio(question.getAnswer(), false);
            }

            @Override
            public void onQuestionSet(final Question question) {
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);

                if (question != null) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // Posted on the main looper so the audio starts 750 ms after the question
                    // appears. A null question is skipped because speakAnswer reads its answer.
                    handler.postDelayed(() -> speakAnswer(question), 750);
                }
            }

            @Override
            public void onAnswerChecked(final Question question) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                // Next was disabled on its last press; enabling it here allows one advance per
                // checked question.
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(question);
            }

            @Override
            public void onSpeakRequested(final Question question, final boolean slow) {
                // Replays the answer text, not the question, passing the slow flag through; null
                // questions are ignored.
                if (question != null) playAudio(question.getAnswer(), slow);
            }

            @Override
            public void onAnswerEntered(final Question question) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }
        });

        questionContainer.addView(writingView);

        LinearLayout.LayoutParams navParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                writingView.verify();
            }

            @Override
            public void onNextClicked() {
                // Disabled first so a double tap cannot skip a question.
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        // The native language code is read once, before the loop, and the one factory builds every
        // question.
        WritingQuestion.QuestionFactory factory =
                new WritingQuestion.QuestionFactory(BasePanel.getAdSettings().getNativeLanguage().getCode());
        questions = new ArrayList<>();

        // A null result leads to the error dialog below.
        ArrayList<String> lines = DictionaryDatabase.findTrainingLines(context, items);
        if (lines != null) {
            ArrayList<WordPair> words = QuizItemFilter.filter(lines, sourceLang);
            for (WordPair wp : words) {
                TrainingItem trainingItem = TrainingDatabase.getInstance(context)
                        .findItem(wp.getLangCode1(), wp.getWord1());
                // Words without a training record get the id -1.
                int id = trainingItem != null ? trainingItem.getId() : -1;
                WritingQuestion question = factory.createFromEntry(wp, id);
                // Entries the factory rejects are skipped, so the quiz can have fewer questions
                // than words.
                if (question != null) {
                    question.setQuestionType(2);
                    questions.add(question);
                }
            }
        } else {
            ConfirmDialog.show(WritingQuizPanel.this, "Error!", "The data file cannot read!");
        }
    }

    private void showNextQuestion() {
        // Expects index to sit one below the next question, so the first call from start() must
        // land on 0.
        index++;

        // With 3 questions, the calls land on index 0, 1 and 2 (progress 1/3 to 3/3); the fourth
        // call reaches 3 and finishes.
        if (index >= questions.size()) {
            notifyFinished();
        } else {
            writingView.setQuestionItem(questions.get(index));
            notifyProgress(index + 1, questions.size());
        }
    }

    @Override
    public void start() {
        // An empty list, from unreadable data or from rejected entries, finishes at once.
        if (questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
