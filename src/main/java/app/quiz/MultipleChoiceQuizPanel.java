/*
 * Builds a quiz with two options per question from the training lines of the given keys, and shows
 * the questions to the user one at a time. The constructor links a ChoiceQuestionView and a
 * NavigationBar through listeners. It then turns each filtered WordPair into a ChoiceQuestion
 * whose wrong option is the second meaning of another word drawn at random. start() shows the
 * first question, the view reports when an answer is entered and checked, and the bar's Verify and
 * Next buttons call verify() and showNextQuestion(). The inherited index counts through the list
 * until notifyFinished(). The question text is also spoken 750 ms after each question is set.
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
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

/**
 * Choice quiz: each word is asked with its meaning and one wrong
 * meaning taken at random from the other words.
 */
public class MultipleChoiceQuizPanel extends BaseStageView {

    private final ChoiceQuestionView choiceView;
    /**
     * The answer listener above refers to this field although the field is assigned later in the
     * constructor. That works because the anonymous listener reads the field when it is called,
     * not when it is created.
     */
    private final NavigationBar controlBar;
    /**
     * Filled only in the constructor, in the order of the filtered words. It stays empty when the
     * training lines cannot be read.
     */
    private final ArrayList<ChoiceQuestion> questions;

    public MultipleChoiceQuizPanel(Activity activity, String[] keys) {
        super(activity, keys);

        this.mode = 3;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        choiceView = new ChoiceQuestionView(context, true, false, 2);
        choiceView.setLayoutParams(layoutParams);
        choiceView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {

            private void speakQuestion(final Question question) {
                playAudio(question.getQuestion(), false);
            }

            @Override
            public void onQuestionSet(final Question question) {
                // Both buttons are hidden while a new question is up. onAnswerEntered then shows
                // Verify and onAnswerChecked shows Next, so the bar follows the answer's progress.
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);

                if (question != null) {
                    // A null question is skipped because speakQuestion reads its text.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> speakQuestion(question), 750);
                }
            }

            @Override
            public void onAnswerChecked(final Question question) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                // onNextClicked disabled Next on the last press, so it is enabled again here and
                // each question can be left only after it is checked.
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(question);
            }

            @Override
            public void onSpeakRequested(final Question question, final boolean slow) {
                // The slow flag is passed straight through to playAudio; null questions are
                // ignored.
                if (question != null) playAudio(question.getQuestion(), slow);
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
                // Disabling Next before advancing stops a second tap from skipping a question
                // before the next check enables it again.
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        questions = new ArrayList<>();

        // items and sourceLang come from the base class. A null result sends the constructor to
        // the error dialog below.
        ArrayList<String> lines = DictionaryDatabase.findTrainingLines(context, items);

        if (lines != null) {
            ArrayList<WordPair> words = QuizItemFilter.filter(lines, sourceLang);
            for (WordPair word : words) {

                // Pick a random distractor from the filtered pool
                WordPair wordFalse = words.get(0);
                // Up to 10 draws look for a word other than the current one, compared by
                // reference. If all ten draws hit the current word, which always happens with a
                // pool of one word, the distractor is the word itself. With 4 words, each draw
                // finds another word with chance 3/4.
                for (int i = 0; i < 10; i++) {
                    wordFalse = words.get(DictionaryDatabase.random.nextInt(words.size()));
                    if (wordFalse != word) break;
                }

                TrainingItem trainingItem = TrainingDatabase.getInstance(context)
                        .findItem(word.getLangCode1(), word.getWord1());
                // Words without a training record get the id -1.
                int id = trainingItem != null ? trainingItem.getId() : -1;
                ChoiceQuestion question = new ChoiceQuestion(
                        word.getFirstMeaning(), word.getSecondMeaning(),
                        new String[]{wordFalse.getSecondMeaning()}, id);
                question.setQuestionType(2);
                questions.add(question);
            }
        } else {
            // With no lines the question list stays empty, so start() goes straight to
            // notifyFinished().
            ConfirmDialog.show(MultipleChoiceQuizPanel.this, "Error!", "The data file cannot read!");
        }
    }

    private void showNextQuestion() {
        // Expects index to sit one below the next question, so the first call from start() must
        // land on 0.
        index++;

        // With 3 questions, the calls land on index 0, 1 and 2 and report progress 1/3, 2/3 and
        // 3/3; the fourth call reaches 3 and finishes.
        if (index >= questions.size()) {
            notifyFinished();
        } else {
            choiceView.setQuestionItem(questions.get(index));
            notifyProgress(index + 1, questions.size());
        }
    }

    @Override
    public void start() {
        // An empty quiz reports that it has finished at once instead of showing anything.
        if (questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
