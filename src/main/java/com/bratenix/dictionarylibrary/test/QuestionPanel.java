/*
 * Runs a multiple-choice vocabulary test on top of AbstractTestPanel. The constructor builds the
 * question view, sends its events to the base-class hooks, places it at the top of
 * navigationContainer and starts the test. Each loadNextQuestion call draws a fresh ChoiceQuestion
 * from trainingDb, appends it to the shared questions list and hands it to the view.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.AppSettings;

import java.util.ArrayList;

public class QuestionPanel extends AbstractTestPanel {

    public QuestionPanel(Activity activity) {
        this(activity, 0);
    }

    /** The games that ask multiple-choice questions of their own (pages 9 and 18) store their results under testType. */
    protected QuestionPanel(Activity activity, int testType) {
        super(activity, testType);
        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Subclasses change the view type by overriding createQuestionView, which runs inside this
        // constructor and before a subclass's own field initializers.
        questionView = createQuestionView();
        questionView.setLayoutParams(questionParams);
        // Entering an answer only brings up the verify button; onAnswerChecked is the callback
        // that reaches onAnswerRevealed.
        questionView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(Question item) {
                onQuestionShown(item );
            }

            @Override
            public void onAnswerChecked(Question item) {
                onAnswerRevealed(item);
            }

            @Override
            public void onSpeakRequested(Question item, boolean slow) {

            }

            @Override
            public void onAnswerEntered(Question item) {
                showVerifyButton();
            }
        });
        // Index 0 puts the question view above anything the base class already placed in
        // navigationContainer.
        navigationContainer.addView(questionView, 0);

        // Called last, so questionView already exists and is attached when the test begins.
        startTest();

    }

    protected ChoiceQuestionView createQuestionView() {
        return new ChoiceQuestionView(appContext);
    }

    @Override
    protected void loadNextQuestion() {
        if (questions == null) {
            questions = new ArrayList<Question>();
        }

        // Each question is drawn for the foreign language, the selected list and its memorized
        // filter at the user's level, and is given type 0.
        ChoiceQuestion question = trainingDb.createQuestion(BasePanel.getAdSettings().getForeignLanguage().getCode(), WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        question.setQuestionType(0);
        questions.add(question);

        questionView.setQuestionItem(question);
    }
}
