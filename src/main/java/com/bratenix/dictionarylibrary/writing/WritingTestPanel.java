/*
 * Runs a writing quiz on AbstractTestPanel. The constructor places one WritingPanel in
 * navigationContainer, forwards its answer events to the base panel's hooks and then starts the
 * test. Each loadNextQuestion draws a training item from the selected word list, turns it into a
 * WritingQuestion through questionFactory, records it in questions and shows it. Subclasses pass
 * their own test type and may replace loadNextQuestion.
 */
package com.bratenix.dictionarylibrary.writing;

import android.app.Activity;
import android.widget.LinearLayout;

import app.util.AppSettings;

import com.bratenix.dictionarylibrary.test.AbstractTestPanel;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import java.util.ArrayList;

/**
 * Quiz panel that fills navigationContainer with a single WritingPanel and adds one question at a time,
 * each built from a randomly picked training item.
 */
public class WritingTestPanel extends AbstractTestPanel {
    /**
     * Built once from the native language's code at construction time; a later change of native
     * language does not reach it.
     */
    protected final WritingQuestion.QuestionFactory questionFactory;

    public WritingTestPanel(Activity activity) {
        // The plain writing test uses test type 2; WordFillingPanel passes 8 instead.
        this(activity, 2);
    }

    /** Word filling (page 12) asks writing questions of its own and stores its results under testType. */
    protected WritingTestPanel(Activity activity, int testType) {
        super(activity, testType);

        questionView = new WritingPanel(appContext);
        questionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((WritingPanel) questionView).setIsQuestionVisible(true);
        // Each view event maps to one base-panel step: a shown question, a revealed answer, or the
        // verify button once text is entered.
        questionView.setOnAnswerListener(
                new BaseQuestionView.OnAnswerListener() {
                    @Override
                    public void onQuestionSet(Question question) {
                        onQuestionShown(question);
                    }

                    @Override
                    public void onAnswerChecked(Question question) {
                        onAnswerRevealed(question);
                    }

                    @Override
                    public void onAnswerEntered(Question question) {
                        showVerifyButton();
                    }

                    // Speak requests do nothing here, so this test never plays audio.
                    @Override
                    public void onSpeakRequested(Question question, boolean slow) {
                    }
                }
        );

        // Index 0 puts the question view above anything navigationContainer already holds.
        navigationContainer.addView(questionView, 0);

        questionFactory = new WritingQuestion.QuestionFactory(BasePanel.getAdSettings().getNativeLanguage().getCode());

        // Called last, so questionView and questionFactory are both assigned before anything it
        // triggers can use them.
        startTest();
    }

    /**
     * Makes up to 3 draws and stops at the first item not already in questions. If all 3 match an
     * earlier question, the last draw is returned anyway. Returns null if the database gave null
     * on the last draw.
     */
    private TrainingItem pickNewWord() {
        TrainingItem result = null;

        // Try 3 times to get a new word
        // to make sure it's not already in the quiz
        for (int i = 0; i < 3; i++) {
            // Each draw asks for a random item of the selected list, filtered by the memorized
            // flag and the user's level.
            result = trainingDb.getRandomItemToAsk(
                    WordListStore.getInstance().getSelectedList().getId(),
                    WordListStore.getInstance().isMemorized(),
                    AppSettings.getUserLevel()
            );
            if (result != null) {
                boolean isAdded = false;
                // questions must be non-null here; loadNextQuestion creates it before calling this
                // method.
                for (Question q : questions) {
                    // Duplicates are detected by word item id: if questions hold items 4 and 7 and
                    // the draw gives 7, the loop draws again.
                    if (q.getWordItemId() == result.getId()) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void loadNextQuestion() {
        // Add new question
        if (questions == null) {
            // Created on first use, so the list exists before pickNewWord iterates it.
            questions = new ArrayList<>();
        }

        // Create new question
        TrainingItem item = pickNewWord();
        // With no item, no question is added and the view keeps showing its previous item.
        if (item != null) {
            Question q = questionFactory.createQuestion(item);
            // Overrides the question's type with 1, writing.
            q.setQuestionType(1);
            // Added to questions before it is shown, so the next pickNewWord call treats this item
            // as already asked.
            questions.add(q);
            questionView.setQuestionItem(q);
        }
    }

}
