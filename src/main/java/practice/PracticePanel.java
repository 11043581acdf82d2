/*
 * A question panel whose loadNextQuestion switches the answer language by how many questions have
 * been asked so far. Each choice question is made from the selected word list, with its memorized
 * flag and the user's level.
 */
package practice;

import android.app.Activity;

import app.util.AppSettings;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.training.WordListStore;

import java.util.ArrayList;

/**
 * Page 9 (DUALGAME), test type 1: multiple-choice questions that go both ways, a word of one
 * language with options in the other, then the other way round.
 */
public class PracticePanel extends QuestionPanel {

    public PracticePanel(Activity activity) {
        super(activity, 1);
    }

    @Override
    protected void loadNextQuestion() {
        // The list is created on first use, and its size decides the language of the next
        // question.
        if (questions == null) questions = new ArrayList<>();

        // Even questions ask for the word in the native language, odd ones in the foreign language.
        String answerLang = questions.size() % 2 == 0
                ? getAdSettings().getNativeLanguage().getCode()
                : getAdSettings().getForeignLanguage().getCode();
        // With no questions asked yet, the first answer is in the native language, the second in
        // the foreign one and the third in the native one again.
        ChoiceQuestion question = trainingDb.createQuestion(answerLang, WordListStore.getInstance().getSelectedList().getId(),
                WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        // Question type 0: reading.
        question.setQuestionType(0);

        // The question is added only after its language is chosen, so the size is right for the
        // next parity check.
        questions.add(question);
        questionView.setQuestionItem(question);
    }
}
