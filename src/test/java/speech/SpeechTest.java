/*
 * Tests of the static Speech wrapper over TextToSpeech: before the engine's init callback, speak()
 * gives NOT_READY with a title and message to show, and after a successful init it speaks only the
 * locales marked available.
 */
package speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    @After
    public void close() {
        // Speech is used through static calls, so it is shut down after each test to keep state
        // from carrying over to the next.
        Speech.shutdown();
    }

    @Test
    public void engineNotReadyGivesAResultToShow() {
        Speech.setLanguage(RuntimeEnvironment.getApplication(), Locale.KOREAN);
        Speech.Result result = Speech.speak("고양이", "ko");
        assertEquals(Speech.Status.NOT_READY, result.getStatus());
        assertNotNull(result.getTitle());
        assertNotNull(result.getMessage());
        assertFalse(Speech.isSupported("ko"));
    }

    @Test
    public void openEngineSpeaksOnlyItsLanguages() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        Speech.setLanguage(RuntimeEnvironment.getApplication(), Locale.KOREAN);
        // The shadow's captured init listener is called with SUCCESS, as the engine would call it
        // once ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        assertEquals(Speech.Status.SUCCESS, Speech.speak("고양이", "ko").getStatus());
        assertEquals("고양이", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertEquals(Speech.Status.NOT_SUPPORTED, Speech.speak("chat", "fr").getStatus());
    }
}
