/*
 * A test panel with test type 4 that asks multiple-choice questions and speaks each prompt aloud.
 * The constructor builds one ChoiceQuestionView, wires its callbacks to the base panel's button
 * handling and places it first in the navigation container. It then starts a run unless speech
 * lacks the user's native language. Each loadNextQuestion takes a question from the training
 * database for the selected word list and hands it to the view. The view calls back onQuestionSet,
 * which updates the counter and speaks the prompt 750 ms later.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import app.util.AppSettings;

import com.bratenix.dictionarylibrary.controls.HelpDialog;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import speech.Speech;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

public class QuizTestPanel extends AbstractTestPanel {


    /**
     * Initialize quiz test panel
     * @param activity
     */
    public QuizTestPanel(Activity activity) {
        super(activity, 4);

        // Make question view centered in panel
        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Select question type multiple choice
        questionView = new ChoiceQuestionView(appContext, true);
        questionView.setLayoutParams(questionParams);
        questionView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {

            private void delayedShowPrompt()
            {
                // Speaks the prompt at the user's normal rate.
                showHelp(false);
            }

            @Override
            public void onQuestionSet(Question item) {
                onQuestionShown(item);

                // Runs on the main looper 750 ms after the question is set.
                new Handler(Looper.getMainLooper()).postDelayed(this::delayedShowPrompt, 750);
            }

            @Override
            public void onAnswerChecked(Question item) {
                onAnswerRevealed(item);
            }

            @Override
            public void onSpeakRequested(Question item, boolean slow) {
                // A slow request replays the prompt at a fixed rate of 0.4. Otherwise the user's
                // speech rate is used.
                showHelp(slow);
            }

            @Override
            public void onAnswerEntered(Question item) {
                // Shows Verify once the view reports an entered answer; onQuestionShown had hidden
                // it.
                showVerifyButton();
            }
        });

        // Index 0 puts the question view before the navigation bar and spacer: above them in
        // portrait and to their left in landscape.
        navigationContainer.addView(questionView, 0);

        // When speech does not support the native language, a notice is shown and startTest is
        // skipped. The panel stays idle, so back navigation needs no confirmation.
        if(!Speech.isSupported(BasePanel.getAdSettings().getNativeLanguage().getCode()))
        {
            ConfirmDialog.show(getRootLayout(),
                    "This feature is not supported for " + BasePanel.getAdSettings().getNativeLanguage().getName(),
                    "You can change your native language from the app settings.");
            return;
        }
        // Start auto test
        startTest();
    }

    private void showHelp(boolean slow)
    {
        // Does nothing before the first question is set. The prompt is spoken with the native
        // language code, and the Speech result goes to HelpDialog.
        if(questionView.getQuestionItem() != null)
        {
            Speech.Result voice = Speech.speak(questionView.getQuestionItem().getQuestion(),
                    BasePanel.getAdSettings().getNativeLanguage().getCode(),
                    slow ? .4f : AppSettings.getSpeechRate());
            HelpDialog.showResult(getRootLayout(), activity, voice);
        }
    }

    @Override
    protected void loadNextQuestion() {

        // Create if not exists
        if(this.questions == null)
            this.questions = new ArrayList<>();

        // The question is built from the foreign language code, the selected list's id, the
        // memorized flag and the user level.
        ChoiceQuestion question = trainingDb.createQuestion(BasePanel.getAdSettings().getForeignLanguage().getCode(), WordListStore.getInstance().getSelectedList().getId(),
                WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        // Question type 2: listening.
        question.setQuestionType(2);

        // Add current question to question list
        this.questions.add(question);
        // Setting the item triggers onQuestionSet, which sets the counter to the list size because
        // the new question is last.
        questionView.setQuestionItem(question);
    }
}
