package app.util;

import static org.junit.Assert.assertEquals;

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
        AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);
        assertEquals(1, AppSettings.getUserLevel());
        AppSettings.setUserLevel(0);
        assertEquals(4, AppSettings.getUserLevel());
        assertEquals(4, AppSettings.getInt("userLevelKey", 0));
    }
}
