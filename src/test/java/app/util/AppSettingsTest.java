/*
 * Tests the static AppSettings store after init with the application: the user level wraps within
 * 1 to 4, the light theme flag can be read and changed, and the speech rate stays between 0.5 and
 * 2.0, checked through the getters and, where a key is shown, the raw stored value.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void userLevelCyclesFromOneToFourAndIsStored() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.setUserLevel(4);
        // Stepping up from 4 wraps to 1 and setting 0 wraps to 4; userLevelKey stores the wrapped
        // 4, not the raw 0.
        AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);
        assertEquals(1, AppSettings.getUserLevel());
        AppSettings.setUserLevel(0);
        assertEquals(4, AppSettings.getUserLevel());
        assertEquals(4, AppSettings.getInt("userLevelKey", 0));
    }

    @Test
    public void lightThemeIsReadFromTheStoredColoursAtStart() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        // The stored colours make the theme light right after init.
        assertTrue(AppSettings.isLightTheme());
        AppSettings.setLightTheme(false);
        assertFalse(AppSettings.isLightTheme());
        AppSettings.setLightTheme(true);
        assertTrue(AppSettings.isLightTheme());
    }

    @Test
    public void speechRateKeepsTheSettingsSliderRangeOfHalfToDouble() {
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.setSpeechRate(2.0f);
        assertEquals(2.0f, AppSettings.getSpeechRate(), 0f);
        // 3.0 is stored as 2.0 under SpeechRate, and 0.1 reads back as 0.5.
        AppSettings.setSpeechRate(3.0f);
        assertEquals(2.0f, AppSettings.getFloat("SpeechRate", 0f), 0f);
        AppSettings.setSpeechRate(0.1f);
        assertEquals(0.5f, AppSettings.getSpeechRate(), 0f);
    }
}
