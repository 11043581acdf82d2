/*
 * Runs a spelling quiz over the filtered words of the training keys, with hints switched on in the
 * SpellingView. Each word whose first meaning is long enough becomes a SpellingQuestion, with that
 * meaning lowercased in the source-language locale. Shorter words are dropped because createItem
 * returns null for them. The answer listener drives the NavigationBar buttons, and start(), Next
 * and showNextQuestion() step the inherited index through the kept questions until
 * notifyFinished(). Speak requests from the view have no effect.
 */
package app.quiz;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;
import app.spelling.SpellingQuestion;
import app.spelling.SpellingView;

import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Spelling quiz with hints enabled. Words of three characters or
 * fewer are skipped.
 */
public class SpellingQuizPanel extends BaseStageView {

    /**
     * Holds only the questions createItem kept. It is empty when the lines cannot be read or every
     * word is too short.
     */
    private final ArrayList<SpellingQuestion> questions;
    private final SpellingView spellingView;
    /**
     * The listener above refers to this field before it is assigned; it reads the field only when
     * called.
     */
    private final NavigationBar controlBar;

    public SpellingQuizPanel(Activity activity, String[] trainingKeys) {
        super(activity, trainingKeys);

        this.mode = 2;

        // Full parent width, unlike the wrap-content width of the choice quizzes, anchored to the
        // bottom of the parent.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        spellingView = new SpellingView(context, sourceLang);
        spellingView.setLayoutParams(layoutParams);
        spellingView.setIsHintsEnabled(true);
        spellingView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(final Question question) {
                // Both buttons stay hidden until an answer is entered (Verify) or checked (Next).
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);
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
            public void onSpeakRequested(Question question, boolean slow) {
            }

            @Override
            public void onAnswerEntered(final Question question) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }
        });

        questionContainer.addView(spellingView);

        LinearLayout.LayoutParams navParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                spellingView.verify();
            }

            @Override
            public void onNextClicked() {
                // Disabled first so repeated taps cannot skip a question.
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        questions = new ArrayList<>();

        // A null result leads to the error dialog below.
        ArrayList<String> lines = DictionaryDatabase.findTrainingLines(context, items);

        if (lines != null) {
            ArrayList<WordPair> words = QuizItemFilter.filter(lines, sourceLang);
            for (WordPair word : words) {
                TrainingItem trainingItem = TrainingDatabase.getInstance(context)
                        .findItem(word.getLangCode1(), word.getWord1());
                // Words without a training record get the id -1.
                int id = trainingItem != null ? trainingItem.getId() : -1;
                SpellingQuestion question = createItem(word, id);
                // Only questions that were kept get a type and a place in the list, so progress
                // counts only them.
                if (question != null) {
                    question.setQuestionType(1);
                    questions.add(question);
                }
            }
        } else {
            ConfirmDialog.show(SpellingQuizPanel.this, "Error!", "The data file cannot read!");
        }
    }

    private SpellingQuestion createItem(WordPair wp, int id) {
        // length() counts the UTF-16 chars of the untrimmed first meaning. For example, "cat" (3)
        // is dropped and "bird" (4) is kept.
        if (wp.getFirstMeaning().length() > 3) {
            // Lowercasing with the source-language locale applies that language's case rules, for
            // example for the Turkish dotted and dotless i.
            Locale locale = new Locale(sourceLang);
            return new SpellingQuestion(wp.getFirstMeaning().toLowerCase(locale), wp.getSecondMeaning(), id);
        } else {
            return null;
        }
    }

    private void showNextQuestion() {
        // Expects index to sit one below the next question, so the first call from start() must
        // land on 0.
        index++;

        // With 2 kept questions, index goes 0 and then 1 (progress 1/2 and 2/2); the third call
        // reaches 2 and finishes.
        if (index >= questions.size()) {
            notifyFinished();
        } else {
            spellingView.setQuestionItem(questions.get(index));
            notifyProgress(index + 1, questions.size());
        }
    }

    @Override
    public void start() {
        // An empty list finishes at once without showing the view.
        if (questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
