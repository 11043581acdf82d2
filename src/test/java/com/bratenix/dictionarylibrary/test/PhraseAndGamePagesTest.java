/*
 * Opens the phrase page (4), the two verb pages (5 and 6) and four game pages (9, 12, 17, 18)
 * through AppsActivity. It checks each list against the data DictionaryDatabase gives, and each
 * game against how it judges and stores answers. pick, answer and type drive the question views.
 * answer submits with child 0 of the navigation bar and advances with child 1. The choice rounds
 * answer their fourth question wrong, so assertStoredNineRightOneWrong can check the stored result
 * by test type.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.writing.LetterButton;
import com.bratenix.dictionarylibrary.writing.LetterCell;
import com.bratenix.dictionarylibrary.writing.WritingPanel;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;
import com.bratenix.eflatoolkit.panels.BasePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DictionaryDatabase;
import components.AppComponents;
import ratings.ui.BaseDialog;

/** The phrase and verb pages and four game pages, opened through AppsActivity as the menu does. */
@RunWith(RobolectricTestRunner.class)
public class PhraseAndGamePagesTest {

    private static void pick(ChoiceQuestionView view, boolean right) {
        Question question = view.getQuestionItem();
        for (AnswerOption option : Pages.findAll(view, AnswerOption.class))
            if (option.getText() != null && option.getText().equals(question.getAnswer()) == right) {
                option.performClick();
                return;
            }
    }

    /** Picks the right or a wrong option, verifies, checks the verdict and goes on to the next question. */
    private static void answer(ChoiceQuestionView view, NavigationBar bar, boolean right) {
        Question question = view.getQuestionItem();
        pick(view, right);
        bar.getChildAt(0).performClick();
        assertEquals(right ? AnswerState.Correct : AnswerState.Wrong, question.getState());
        bar.getChildAt(1).performClick();
        // One second lets the next question load before the caller reads it.
        Pages.idle(1000);
    }

    /** The last stored result of this test type: the round of ten with the fourth answer wrong. */
    private static void assertStoredNineRightOneWrong(Activity page, int testType) {
        // Each test's page starts from empty databases, so the first stored result of the type is
        // the round just played.
        TestResult stored = TestResultsDb.getInstance(page).loadResults(testType).get(0);
        assertEquals(9, stored.getRightAnswers());
        assertEquals(1, stored.getWrongAnswers());
    }

    @Test
    public void phrasesPageListsThePhrasesAndATapShowsTheEntry() throws Exception {
        Activity page = Pages.open(4);
        ListView list = Pages.find(Pages.root(page), ListView.class);
        // The phrase list is compared with getPhrases for the current foreign language code.
        String foreign = BasePanel.getAdSettings().getForeignLanguage().getCode();
        assertEquals(DictionaryDatabase.getPhrases(page, foreign).size(), list.getAdapter().getCount());
        // A row is clicked through the view the adapter builds for position 0; the entry then
        // opens in a dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(BaseDialog.isAnyShowing());
    }

    @Test
    public void verbPagesOpenWithTheirData() throws Exception {
        // Every Pages.open resets and reloads, so the data query and the list come from two
        // separate openings of the same page.
        assertEquals(DictionaryDatabase.getIrregularVerbs(Pages.open(5)).size(),
                Pages.find(Pages.root(Pages.open(5)), ListView.class).getAdapter().getCount());
        // Page 6 must list exactly the rows that getPhrases returns for the code "pv".
        assertEquals(DictionaryDatabase.getPhrases(Pages.open(6), "pv").size(),
                Pages.find(Pages.root(Pages.open(6)), ListView.class).getAdapter().getCount());
    }

    @Test
    public void dualGameAsksBothWaysAndIsStoredAsTypeOne() throws Exception {
        Activity page = Pages.open(9);
        ChoiceQuestionView view = Pages.find(Pages.root(page), ChoiceQuestionView.class);
        NavigationBar bar = Pages.find(Pages.root(page), NavigationBar.class);
        String nativeLang = BasePanel.getAdSettings().getNativeLanguage().getCode();
        for (int i = 0; i < 10; i++) {
            Question question = view.getQuestionItem();
            TrainingItem item = TrainingDatabase.getInstance(page).getItemById(question.getWordItemId());
            // The native word may sit in either column of the item, so langCode1 decides between
            // word1 and word2.
            String nativeWord = nativeLang.equals(item.getLangCode1()) ? item.getWord1() : item.getWord2();
            // The direction alternates: questions 0, 2, 4 and so on expect the native word as the
            // answer, and the odd ones the other word.
            assertEquals(i % 2 == 0, nativeWord.equals(question.getAnswer()));
            answer(view, bar, i != 3);
        }
        assertStoredNineRightOneWrong(page, 1);
    }

    /**
     * For every cell that is not fixed, right taps the first button with the cell's letter, and
     * wrong taps the first button with a different letter.
     */
    private static void type(WritingPanel view, boolean right) {
        WritingQuestion question = (WritingQuestion) view.getQuestionItem();
        LetterCell[] cells = question.getCells();
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].isFixed()) continue;
            char wanted = cells[i].getLetter();
            for (LetterButton button : Pages.findAll(view, LetterButton.class))
                if ((button.getLetter() == wanted) == right) { button.performClick(); break; }
        }
    }

    @Test
    public void wordFillingGivesEverySecondLetterAndJudgesTheRest() throws Exception {
        // French as the native language: the keyboard holds only the answer's letters, and a Korean word of one
        // syllable leaves no wrong letter to type.
        BasePanel.setAdSettings(AppComponents.getInstance(RuntimeEnvironment.getApplication()));
        // French is the native language only while the page is built; Korean is set back
        // afterwards.
        BasePanel.getAdSettings().setNativeLanguage("fr");
        Activity page = Pages.open(12);
        BasePanel.getAdSettings().setNativeLanguage("ko");
        WritingPanel view = Pages.find(Pages.root(page), WritingPanel.class);
        NavigationBar bar = Pages.find(Pages.root(page), NavigationBar.class);
        // Two questions are played, the first typed right and the second wrong.
        for (boolean right : new boolean[]{true, false}) {
            WritingQuestion question = (WritingQuestion) view.getQuestionItem();
            // Cell 1 is given, in line with every second letter being filled in; cell 0 must be
            // typed unless it is a space.
            if (question.getCells().length > 1) assertTrue(question.getCells()[1].isFixed());
            assertTrue(!question.getCells()[0].isFixed() || question.getCells()[0].getLetter() == ' ');
            type(view, right);
            // Unlike on the listening page, the answer is judged only after this explicit verify.
            view.verify();
            assertEquals(right ? AnswerState.Correct : AnswerState.Wrong, question.getState());
            bar.getChildAt(1).performClick();
            Pages.idle(1000);
        }
    }

    @Test
    public void fallGameCountsALandedWordAsMissedAndAPickAnswersAtOnce() throws Exception {
        Activity page = Pages.open(17);
        ChoiceQuestionView view = Pages.find(Pages.root(page), ChoiceQuestionView.class);
        NavigationBar bar = Pages.find(Pages.root(page), NavigationBar.class);
        Question first = view.getQuestionItem();
        assertTrue(!first.isAnswered());
        // After 8.5 seconds with no pick, the falling word has landed: the question counts as
        // answered but its state stays Empty, which counts as missed.
        Pages.idle(8500);
        assertTrue(first.isAnswered());
        assertEquals(AnswerState.Empty, first.getState());

        bar.getChildAt(1).performClick();
        Pages.idle(1000);
        Question second = view.getQuestionItem();
        assertNotEquals(first, second);
        // A pick judges the question at once, with no submit click on the bar.
        pick(view, true);
        assertTrue(second.isAnswered());
        assertEquals(AnswerState.Correct, second.getState());
    }

    @Test
    public void gapFillingBlanksAWordOfASampleSentenceAndIsStoredAsTypeNine() throws Exception {
        Activity page = Pages.open(18);
        ChoiceQuestionView view = Pages.find(Pages.root(page), ChoiceQuestionView.class);
        NavigationBar bar = Pages.find(Pages.root(page), NavigationBar.class);
        for (int i = 0; i < 10; i++) {
            ChoiceQuestion question = (ChoiceQuestion) view.getQuestionItem();
            // Each question holds a five-underscore blank and carries a hint that is not empty.
            assertTrue(question.getQuestion().contains("_____"));
            assertTrue(question.getHint().length() > 0);
            answer(view, bar, i != 3);
        }
        assertStoredNineRightOneWrong(page, 9);
    }
}
