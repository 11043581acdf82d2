/*
 * Robolectric tests against the bundled French and Korean data: lookup with accents and case, the
 * normalizer, and random training words.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import language.Language;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Language ko = Language.fromCode("ko");
    private final Language fr = Language.fromCode("fr");

    @Test
    public void accentedFrenchWordIsFoundAndUnaccentedOneOnlySuggested() {
        // The capitalised "École" still finds the accented entry.
        assertEquals("학교", DictionaryDatabase.getTranslationFor(ctx, "École", fr, ko).getEntry().getTranslation());
        // The unaccented form has no exact entry, yet getEntries offers "école" first.
        assertNull(DictionaryDatabase.findEntry(ctx, "ecole", fr, ko));
        assertEquals("école", DictionaryDatabase.getEntries(ctx, "ecole", fr, ko).get(0).getWord());
    }

    @Test
    public void normalizerDropsCaseAndAccentsButKeepsHangul() {
        assertEquals("eleve", Normalizer.normalize("Élève"));
        assertEquals("학생", Normalizer.normalize("학생"));
    }

    @Test
    public void randomTrainingWordComesBackWithShortWordList() {
        // The check is repeated five times because the word is picked at random.
        for (int i = 0; i < 5; i++)
            assertNotNull(DictionaryDatabase.getRandomTraining(ctx));
    }
}
