package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.LanguageSelector;

import app.util.AppSettings;

import java.util.ArrayList;

/**
 * Multiple-choice test panel. It creates one question at a time and keeps every question asked.
 */
public class QuestionPanel extends AbstractTestPanel {

    public QuestionPanel(Activity activity) {
        super(activity, 0);
        LinearLayout.LayoutParams qvp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        qvp.gravity = Gravity.CENTER_HORIZONTAL;

        questionView = new ChoiceQuestionView(panelContext);
        questionView.setLayoutParams(qvp);
        questionView.setOnQPActionListener(new QuestionView.OnQPActionListener() {
            @Override
            public void onCorrect(QuestionItem item) {
                onCorrectAnswer(item );
            }

            @Override
            public void onWrong(QuestionItem item) {
                onWrongAnswer(item);
            }

            @Override
            public void onAnswered(QuestionItem item, boolean correct) {

            }

            @Override
            public void onNext(QuestionItem item) {
                onNextQuestion();
            }
        });
        // Index 0 puts the question view above anything the base class already placed in
        // contentLayout.
        contentLayout.addView(questionView, 0);

        // Runs only after questionView and its listener exist, because loadNextQuestion writes to
        // questionView.
        start();

    }

    @Override
    protected void loadNextQuestion() {
        // The list is created on first use. Later calls append to it, so it holds the whole
        // session.
        if (questions == null) {
            questions = new ArrayList<QuestionItem>();
        }

        // Each question is drawn for the target language, the selected list's id, the memorized
        // flag and the user's level.
        ChoiceQuestion question = questionFactory.createQuestion(LanguageSelector.getInstance().getTarget().getCode(), WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        question.setType(0);
        questions.add(question);

        questionView.setQuestionItem(question);
    }
}
