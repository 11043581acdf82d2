/*
 * Checks the multiple-choice exercise in two ways. The first test runs a full round of ten on page
 * 8 through its navigation bar, then checks the stored TestResult and the review list, both whole
 * and filtered to wrong answers. The second test builds a ChoiceQuestionView directly and checks
 * how an answered question without a blank is shown. The bar's child 0 submits the chosen option
 * and child 1 moves on to the next question.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.Strings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipleChoiceTest {

    /** Page 8: ten questions, the second answered wrong, the rest right; the run is stored as type 0 and reviewed. */
    @Test
    public void rightAndWrongAnswersAreJudgedAndTheRunIsStored() throws Exception {
        Activity page = Pages.open(8);
        ChoiceQuestionView view = Pages.find(Pages.root(page), ChoiceQuestionView.class);
        NavigationBar bar = Pages.find(Pages.root(page), NavigationBar.class);
        // A back press during the round must not close the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        for (int i = 0; i < 10; i++) {
            Question question = view.getQuestionItem();
            // Only the second question is answered wrong, which gives 9 right and 1 wrong.
            boolean answerWrong = i == 1;
            AnswerOption picked = null;
            for (AnswerOption option : Pages.findAll(view, AnswerOption.class))
                if (option.getText() != null && option.getText().equals(question.getAnswer()) != answerWrong) picked = option;
            picked.performClick();
            bar.getChildAt(0).performClick();
            assertEquals(answerWrong ? AnswerState.Wrong : AnswerState.Correct, question.getState());
            bar.getChildAt(1).performClick();
            // One second lets the next question replace the current one before the loop reads it.
            Pages.idle(1000);
        }

        // openPage starts from empty databases, so the first stored run of type 0 is this round.
        TestResult stored = TestResultsDb.getInstance(page).loadResults(0).get(0);
        assertEquals(10, stored.getQuestionCount());
        assertEquals(9, stored.getRightAnswers());
        assertEquals(1, stored.getWrongAnswers());

        // The review: every question, then only the wrong one.
        Pages.idle(1500);
        Pages.clickText(Pages.root(page), Strings.get(page, "testRes"));
        ListView review = Pages.find(Pages.root(page), ListView.class);
        assertEquals(10, review.getAdapter().getCount());
        Pages.clickText(Pages.root(page), Strings.get(page, "showOnlyWrongs"));
        // After the filter only the second question, the wrong one, is left in the list.
        assertEquals(1, review.getAdapter().getCount());
    }

    /** A prompt question fills its blank with the answer once answered; a text without a blank is shown as it is. */
    @Test
    public void promptQuestionWithoutABlankIsShownAsItIsOnceAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity);
        ChoiceQuestionView view = new ChoiceQuestionView(activity, false, true, 2);
        // "Il pleut." contains no blank, so once the question is answered its text must appear
        // exactly as given.
        view.setQuestionItem(new ChoiceQuestion("Il pleut.", "pleut", new String[]{"neige"}, -1));
        // verify is called with no option picked, and the question still counts as answered
        // afterwards.
        view.verify();
        assertTrue(view.getQuestionItem().isAnswered());
        boolean shown = false;
        for (TextView label : Pages.findAll(view, TextView.class)) shown |= label.getText().toString().equals("Il pleut.");
        assertTrue(shown);
    }
}
