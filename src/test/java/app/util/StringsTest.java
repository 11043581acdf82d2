/*
 * Checks Strings.get: a key naming a string resource returns its text, and a key with no such
 * resource comes back unchanged, so plain text can be passed as a key.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringsTest {

    @Test
    public void keyIsLookedUpAsStringResourceAndUnknownKeyComesBackAsItself() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("OK", Strings.get(context, "ok"));
        assertEquals("The word not found!", Strings.get(context, "The word not found!"));
    }
}
