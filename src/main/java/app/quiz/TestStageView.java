/*
 * Runs a multiple-choice test stage: the constructor builds one ChoiceQuestion per key in
 * wordList, dropping keys the factory returns null for, and start shows them one at a time in a
 * ChoiceQuestionView. The answer listener and the NavigationBar pass control back and forth:
 * choosing an answer reveals Verify, Verify checks it, a checked answer is scored and reveals
 * Next, and Next loads the following question. The inherited index counts from -1, and once it
 * passes the list end the host gets notifyFinished.
 */
package app.quiz;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.question.ChoiceQuestionFactory;

import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;

import java.util.ArrayList;

public class TestStageView extends BaseStageView {
    private final ArrayList<ChoiceQuestion> questions;
    private final ChoiceQuestionView questionView;
    private final NavigationBar controlPanel;
    private final String[] wordList;

    /**
     * words goes to the base items array, while the questions are built only from wordList.
     */
    public TestStageView(Activity activity, String[] words, String[] wordList) {
        super(activity, words);

        this.wordList = wordList;

        // Reported with the score to the host by notifyFinished.
        mode = 6;

        RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        questionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        questionView = new ChoiceQuestionView(context, false, true, 2);
        questionView.setLayoutParams(questionParams);
        questionView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(Question question) {
                // Verify appears once an answer is selected, and Next only after it is checked.
                controlPanel.setNextVisibility(View.INVISIBLE);
                controlPanel.setVerifyVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswerEntered(Question question) {
                controlPanel.setVerifyVisibility(View.VISIBLE);
            }

            @Override
            public void onSpeakRequested(Question question, boolean slow) {
            }

            @Override
            public void onAnswerChecked(Question question) {
                controlPanel.setVerifyVisibility(View.INVISIBLE);
                // Re-enabled here because onNextClicked disables Next before each advance.
                controlPanel.setNextEnabled(true);
                controlPanel.setNextVisibility(View.VISIBLE);
                // Score rises by 10 only when the question state is Correct.
                recordAnswer(question);
            }
        });
        questionContainer.addView(questionView);
        LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controlParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlPanel = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                questionView.verify();
            }

            @Override
            public void onNextClicked() {
                // Next stays disabled until onAnswerChecked enables it again after the following
                // answer is verified.
                controlPanel.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlPanel.setLayoutParams(controlParams);
        answerRow.addView(controlPanel);
        questions = new ArrayList<>();
        ChoiceQuestionFactory choiceQuestionFactory = new ChoiceQuestionFactory(this.context, this.sourceLang, this.targetLang, 1);
        for (String key : wordList) {
            ChoiceQuestion question = choiceQuestionFactory.create(key);
            if (question != null) {
                questions.add(question);
            }
        }
    }

    private void showNextQuestion() {
        // Starting from -1, the first call shows question 0; progress is one-based, so index 0 of
        // 5 questions reports 1 of 5.
        index++;
        if (index >= questions.size()) {
            notifyFinished();
            return;
        }
        questionView.setQuestionItem(questions.get(index));
        notifyProgress(index + 1, questions.size());
    }

    @Override
    public void start() {
        // If no question was built, for example every key gave null, the stage finishes at once
        // with score 0.
        if (this.questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
