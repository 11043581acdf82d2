/*
 * Question panel that builds a multiple-choice question each time the next one is wanted. The
 * question comes from a random sample sentence for the current foreign and native language pair
 * and the user level. Each question built is added to the panel's question list and shown in a
 * ChoiceQuestionView.
 */
package stats;

import android.app.Activity;

import app.database.DictionaryDatabase;
import app.question.ChoiceQuestionFactory;
import app.util.AppSettings;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.QuestionPanel;

import java.util.ArrayList;

/**
 * Page 18 (GAPFILLING), test type 9: a sample sentence with one word replaced by "_____", its
 * translation as the prompt, and the word to pick among words of other sample sentences
 * (ChoiceQuestionFactory).
 */
public class GapFillingPanel extends QuestionPanel {

    public GapFillingPanel(Activity activity) {
        super(activity, 9);
    }

    @Override
    protected ChoiceQuestionView createQuestionView() {
        return new ChoiceQuestionView(appContext, false, true);
    }

    @Override
    protected void loadNextQuestion() {
        // The list is made on first use, so the first question can be added even when no list
        // exists yet.
        if (questions == null) questions = new ArrayList<>();
        ChoiceQuestionFactory factory = new ChoiceQuestionFactory(appContext, getAdSettings().getForeignLanguage().getCode(),
                getAdSettings().getNativeLanguage().getCode(), AppSettings.getUserLevel());
        // A few random sample ids are tried until one builds a question.
        ChoiceQuestion question = null;
        for (int attempt = 0; attempt < 20 && question == null; attempt++) {
            String seid = DictionaryDatabase.getRandomSeid(appContext);
            // An attempt that gets a null id still uses up one of the 20 tries.
            if (seid != null) question = factory.create(seid.trim());
        }
        // When all 20 tries fail, nothing is added and the view keeps showing what it showed
        // before.
        if (question == null) return;
        question.setQuestionType(0);
        questions.add(question);
        questionView.setQuestionItem(question);
    }
}
