/*
 * Runs a writing test: it places a WritingPanel with a listen control in the navigation container,
 * picks training items the test has not yet asked, and speaks each answer aloud in the native
 * language. A factory keyed on the native language code builds the questions, so the word to be
 * typed is the one in that language. The test starts only when speech supports that language;
 * otherwise a dialog explains how to change it.
 */
package com.bratenix.dictionarylibrary.writing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import app.util.AppSettings;
import com.bratenix.dictionarylibrary.controls.HelpDialog;
import com.bratenix.dictionarylibrary.test.AbstractTestPanel;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;
import speech.Speech;
import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

public class WritingTestView extends AbstractTestPanel {

    public WritingTestView(Activity activity) {
        super(activity, 5);
        LinearLayout.LayoutParams questionParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        questionView = new WritingPanel(appContext, true);
        questionView.setLayoutParams(questionParams);
        questionView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(Question question) {
                // After a question is shown, its answer is spoken once, 750 ms later, on the main
                // thread.
                onQuestionShown(question);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(()-> speakLater(), 750);
            }
            @Override
            public void onAnswerChecked(Question question) { onAnswerRevealed(question); }
            @Override
            public void onSpeakRequested(Question question,boolean slow) {
                // A request from the listen control plays the answer again, slowly when asked.
                showAnswer(slow);
            }
            @Override
            public void onAnswerEntered(Question question) { showVerifyButton(); }
            private void speakLater(){
                showAnswer(false);
            }
        });

        // Index 0 puts the question panel above the other children of the navigation container.
        navigationContainer.addView(questionView,0);
        questionFactory = new WritingQuestion.QuestionFactory(BasePanel.getAdSettings().getNativeLanguage().getCode());

        if (Speech.isSupported(BasePanel.getAdSettings().getNativeLanguage().getCode())) {
            startTest();
        }else{
            ConfirmDialog.show(getRootLayout(),
                    "This feature is not supported for " + BasePanel.getAdSettings().getNativeLanguage().getName(),
                    "You can change your native language from the app settings.");
        }
    }

    private void showAnswer(boolean slow) {
        Speech.Result request;

        if (questionView.getQuestionItem() != null){
            request = Speech.speak(questionView.getQuestionItem().getAnswer(),
                    BasePanel.getAdSettings().getNativeLanguage().getCode(), slow?0.4F: AppSettings.getSpeechRate());
            HelpDialog.showResult(getRootLayout(), activity, request);
        }
    }

    private final WritingQuestion.QuestionFactory questionFactory;
    /**
     * Draws up to three random items and keeps the first one not already among the asked
     * questions. If no draw qualifies, the last draw is returned, and it may be a repeat or null.
     */
    private TrainingItem nextTrainingItem(){
        int tried = 0;
        TrainingItem item = null;

        while (tried < 3){
            tried ++;

            item = trainingDb.getRandomItemToAsk(WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(),
                    AppSettings.getUserLevel());

            if (item == null){
                continue;
            }

            boolean foundInList = false;

            //Checks the tried question items
            for (Question q : questions){//check if its already on the list
                if (q.getWordItemId() == item.getId()){
                    foundInList = true;
                    break;
                }
            }

            if (!foundInList){//if its not found then it becomes the current item
                break;
            }
        }

        return item;
    }

    @Override
    protected void loadNextQuestion(){
        // nextTrainingItem iterates questions, so the list must exist before it runs.
        if (questions == null){
            questions = new ArrayList<>();
        }

        TrainingItem item = nextTrainingItem();

        // When no item is found, the panel keeps its current question.
        if (item != null){
            Question question = questionFactory.createQuestion(item);
            question.setQuestionType(2);

            questions.add(question);
            questionView.setQuestionItem(question);
        }
    }
}
