/*
 * Runs the word-filling test on WritingTestPanel's view and factory, under test type 8. Its
 * loadNextQuestion draws one item, fixes every second letter cell of the new WritingQuestion, and
 * then records and shows it.
 */
package dataimport;

import android.app.Activity;

import app.util.AppSettings;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.dictionarylibrary.writing.LetterCell;
import com.bratenix.dictionarylibrary.writing.WritingTestPanel;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;

import java.util.ArrayList;

/**
 * Page 12 (WORDFILLING), test type 8: the word is shown with every second letter given; the user
 * fills in the missing letters from the letter keyboard.
 */
public class WordFillingPanel extends WritingTestPanel {

    public WordFillingPanel(Activity activity) {
        super(activity, 8);
    }

    /** Gives the letters at odd positions (spaces are given already); words of one letter stay open. */
    static void giveEverySecondLetter(WritingQuestion question) {
        LetterCell[] cells = question.getCells();
        if (cells.length < 2) return;
        // Example: "house" has five cells; indices 1 and 3, "o" and "s", become fixed, leaving h,
        // u and e to fill.
        for (int i = 1; i < cells.length; i += 2) cells[i].setFixed(true);
    }

    @Override
    protected void loadNextQuestion() {
        if (questions == null) questions = new ArrayList<>();

        // A single draw with no check against earlier questions, unlike the parent's pickNewWord,
        // so a word can repeat.
        TrainingItem item = trainingDb.getRandomItemToAsk(WordListStore.getInstance().getSelectedList().getId(),
                WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        // With no item, no question is added and the view keeps showing its previous item.
        if (item == null) return;

        WritingQuestion question = questionFactory.createQuestion(item);
        // Fixed before the question is shown, so the view gets the cells already given.
        giveEverySecondLetter(question);
        // Question type 1: writing.
        question.setQuestionType(1);
        questions.add(question);
        questionView.setQuestionItem(question);
    }
}
