package practice;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import app.util.AppSettings;
import com.bratenix.dictionarylibrary.test.AbstractTestPanel;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.WordListStore;

import java.util.ArrayList;

/**
 * Page 9 (DUALGAME), test type 1: multiple-choice questions that go both ways, a word of one
 * language with options in the other, then the other way round.
 */
public class PracticePanel extends AbstractTestPanel {

    public PracticePanel(Activity activity) {
        super(activity, 1);

        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionParams.gravity = Gravity.CENTER_HORIZONTAL;

        questionView = new ChoiceQuestionView(appContext);
        questionView.setLayoutParams(questionParams);
        questionView.setOnQPActionListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(Question item) {
                onQuestionShown(item);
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
        navigationContainer.addView(questionView, 0);

        startTest();
    }

    @Override
    protected void loadNextQuestion() {
        if (questions == null) questions = new ArrayList<>();

        // Even questions ask for the word in the native language, odd ones in the foreign language.
        String answerLang = questions.size() % 2 == 0
                ? getAdSettings().getNativeLanguage().getCode()
                : getAdSettings().getForeignLanguage().getCode();
        ChoiceQuestion question = trainingDb.createQuestion(answerLang, WordListStore.getInstance().getSelectedList().getId(),
                WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        // Question type 0: reading.
        question.setLevel(0);

        questions.add(question);
        questionView.setQuestionItem(question);
    }
}
