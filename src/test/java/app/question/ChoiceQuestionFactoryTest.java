/*
 * Checks that ChoiceQuestionFactory, built with the codes ko and fr and 1, turns a sample id into
 * a fill-in-the-blank question with the sentence's translation as hint, and gives null for an id
 * with no sample.
 */
package app.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bratenix.dictionarylibrary.test.ChoiceQuestion;

@RunWith(RobolectricTestRunner.class)
public class ChoiceQuestionFactoryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ChoiceQuestionFactory factory = new ChoiceQuestionFactory(ctx, "ko", "fr", 1);

    @Test
    public void sampleSentenceGetsOneWordBlankedAndItsTranslationAsHint() {
        // Repeated ten times because the blanked word may differ between calls; whichever is
        // chosen, putting the answer back into the blank must rebuild the full sentence.
        for (int i = 0; i < 10; i++) {
            ChoiceQuestion question = factory.create("s19");
            assertEquals("이 도시는 아주 커요.", question.getQuestion().replace("_____", question.getAnswer()));
            assertEquals("Cette ville est très grande.", question.getHint());
        }
    }

    @Test
    public void unknownSampleGivesNoQuestion() {
        assertNull(factory.create("s999"));
    }
}
