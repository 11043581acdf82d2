/*
 * Robolectric tests of the writing exercise on page 11. One test spells the question's answer by
 * clicking LetterButtons and checks both the question's state and the stored correct-writing
 * count. The other test swaps the letters of a LetterCellRow and checks how selection behaves.
 */
package com.bratenix.dictionarylibrary.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.dictionarylibrary.training.TrainingRecord;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WritingTest {

    /** Page 11: the translation spelled on the letter keyboard is checked once every cell is filled and stored as a writing answer. */
    @Test
    public void spelledAnswerIsCheckedAndStoredAsWriting() throws Exception {
        Activity page = Pages.open(11);
        WritingPanel view = Pages.find(Pages.root(page), WritingPanel.class);
        WritingQuestion question = (WritingQuestion) view.getQuestionItem();
        TrainingRecord before = TrainingRecordDb.getInstance(page).findRecordByWordId(question.getWordItemId());
        // A word never answered before has no record, so the baseline count is 0.
        int writtenBefore = before == null ? 0 : before.getWritingCounts().getCorrect();

        // For each non-space letter of the answer, the first button carrying that letter is
        // clicked once, in answer order; spaces are skipped.
        for (char c : question.getAnswer().toCharArray())
            for (LetterButton button : Pages.findAll(view, LetterButton.class))
                if (c != ' ' && button.getLetter() == c) { button.performClick(); break; }

        assertEquals(AnswerState.Correct, question.getState());
        assertEquals(writtenBefore + 1, TrainingRecordDb.getInstance(page).findRecordByWordId(question.getWordItemId()).getWritingCounts().getCorrect());
    }

    /** The next word's letters deselect the cell that was highlighted. */
    @Test
    public void newLettersDeselectTheHighlightedCell() throws Exception {
        LetterCellRow row = new LetterCellRow(Pages.open(11));
        row.setLetters(new LetterCell[]{new LetterCell('c'), new LetterCell('h')});
        // The old cell view is kept so that, after the new letters are set, the assertion checks
        // that same object.
        LetterCellView highlighted = (LetterCellView) row.getChildAt(0);
        assertTrue(highlighted.isSelected());
        row.setLetters(new LetterCell[]{new LetterCell('e'), new LetterCell('t')});
        assertFalse(highlighted.isSelected());
    }
}
