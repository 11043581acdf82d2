/*
 * Checks Translator end to end through its listener: translate() hands a TranslationResult to the
 * listener, and the helper runs the main looper until it arrives. Covered are whole-phrase
 * matching, word-by-word fallback that keeps unknown words and punctuation, and the error result
 * for text with no known word.
 */
package app.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import language.Language;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private final Language ko = Language.fromCode("ko");
    private final Language fr = Language.fromCode("fr");

    /**
     * Polls up to 200 times, sleeping 10 ms and running the main looper each round, so a result
     * posted later still reaches the listener; after about 2 s it returns null and the caller's
     * getter throws.
     */
    private TranslationResult translate(String text, Language from, Language to) throws InterruptedException {
        final TranslationResult[] out = new TranslationResult[1];
        Translator translator = new Translator(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda hand the result out.
        translator.setTranslationListener(result -> out[0] = result);
        translator.translate(text, from, to, true);
        for (int i = 0; i < 200 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    @Test
    public void wholePhraseIsTranslatedBeforeItsWords() throws InterruptedException {
        assertEquals("je suis étudiant", translate("저는 학생입니다.", ko, fr).getTranslatedText());
    }

    @Test
    public void unknownWordsAreKeptAndKnownOnesTakeTheBestMeaning() throws InterruptedException {
        // xyz and the exclamation mark stay in place while the known words are replaced.
        assertEquals("고양이 그리고 xyz 개!", translate("Chat et xyz chien!", fr, ko).getTranslatedText());
    }

    @Test
    public void textWithNoKnownWordIsAnErrorNotRetried() throws InterruptedException {
        TranslationResult result = translate("xyz qwe", fr, ko);
        assertNotNull(result.getError());
        assertFalse(result.shouldRetry());
        // EntryParser.parse gives null for an error result.
        assertNull(EntryParser.parse(result));
    }
}
