/*
 * Checks how TrainingRecordDb counts answers for one word, 물, per skill, chosen by the question
 * type, and how a word becomes known. setUp resets the singletons, builds an activity with an
 * empty content frame, sets the ad settings and loads the training table, so the word exists and
 * has no record yet. answer builds a SpellingQuestion for the word with the given type and submits
 * it.
 */
package com.bratenix.dictionarylibrary.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.spelling.SpellingQuestion;
import app.util.AppSettings;
import app.util.Strings;
import com.bratenix.eflatoolkit.panels.BasePanel;
import components.AppComponents;

@RunWith(RobolectricTestRunner.class)
public class AnswerRecordsTest {
    private Context ctx;
    private View content;
    private TrainingRecordDb records;
    private TrainingItem water;

    @Before
    public void setUp() throws Exception {
        // The reset must come before the activity and the database calls, or the singletons from
        // an earlier test would point at that test's files.
        TrainingFixture.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        ctx = activity.getApplicationContext();
        BasePanel.setAdSettings(AppComponents.getInstance(ctx));
        // Messages from submitAnswer are shown under this view, and hasText later searches it.
        content = activity.findViewById(android.R.id.content);
        TrainingFixture.install(activity);
        records = TrainingRecordDb.getInstance(ctx);
        water = TrainingDatabase.getInstance(ctx).findItem("ko", "물");
    }

    private SpellingQuestion answer(int type, boolean correct) {
        SpellingQuestion question = new SpellingQuestion("물", "eau", water.getId());
        question.setQuestionType(type);
        // The submitted question is returned, so a test can read the points it was given.
        records.submitAnswer(ctx, question, correct, content);
        return question;
    }

    @Test
    public void answersAreCountedPerSkillAndTheTotalsSaved() {
        answer(0, true);
        answer(0, false);
        answer(3, true);

        TrainingRecord record = records.findRecordByWordId(water.getId());
        // Types 0 and 3 are counted in different skills. Two reading answers, one right and one
        // wrong, give "2|1|1|0", which matches total, right and wrong in the first three fields.
        assertEquals("2|1|1|0", record.getReadingCounts().toString());
        assertEquals("1|1|0|1", record.getSpeakingCounts().toString());
        records.saveTotals();
        // saveTotals writes the reading totals to settings in the same text form.
        assertEquals("2|1|1|0", AppSettings.getString("totalReadingQuestionCount", ""));
    }

    @Test
    public void wordRightThreeTimesInReadingWritingAndListeningBecomesKnownWithTenPoints() {
        SpellingQuestion last = null;
        // Three right answers each in types 0, 1 and 2 make nine. The word is checked to be still
        // unknown before every answer, so only the ninth can make it known.
        for (int type = 0; type < 3; type++)
            for (int i = 0; i < 3; i++) {
                assertFalse(TrainingDatabase.getInstance(ctx).getItemById(water.getId()).isMemorized());
                last = answer(type, true);
            }

        assertEquals(10, last.getPoints());
        assertTrue(TrainingDatabase.getInstance(ctx).getItemById(water.getId()).isMemorized());
        // Becoming known shows the learned-word message somewhere under the content view.
        assertTrue(hasText(content, Strings.get(ctx, "learnedNewWordMes")));
    }

    private static boolean hasText(View view, String text) {
        // Matches on contains, so the message may be part of a longer text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
