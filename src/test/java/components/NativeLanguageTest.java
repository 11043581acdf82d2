/*
 * One test switches the native language with the flag button in SettingsPanel and reads the result
 * back through new AppComponents instances, which shows that the choice is stored and not only
 * held by the shared instance. languageButton finds that button in the panel's view tree.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.controls.TextIconButton;
import app.settings.SettingsPanel;
import app.util.AppSettings;
import com.bratenix.eflatoolkit.panels.BasePanel;
import language.Language;

@RunWith(RobolectricTestRunner.class)
public class NativeLanguageTest {

    /** The "Your language" button: the only TextIconButton holding a flag. */
    private static TextIconButton languageButton(View view) {
        // A TextIconButton counts only if one of its direct children is an ImageView; otherwise
        // the search goes depth first into the children and returns the first hit, or null.
        if (view instanceof TextIconButton) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (((ViewGroup) view).getChildAt(i) instanceof ImageView) return (TextIconButton) view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextIconButton found = languageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void switchInSettingsIsStoredAndReadAtNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.init(app);
        AppComponents settings = AppComponents.getInstance(app);
        BasePanel.setAdSettings(settings);
        Language before = settings.getNativeLanguage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsPanel panel = new SettingsPanel(activity);
        activity.setContentView(panel.getRootLayout());
        TextIconButton button = languageButton(panel.getRootLayout());
        assertNotNull(button);

        button.performClick();
        Language after = new AppComponents(app).getNativeLanguage();
        // The two languages swap: a Korean native language becomes French and any other becomes
        // Korean, and the old native language becomes the foreign one, so a French native gives a
        // Korean native with French as the foreign language.
        assertEquals(before == Language.Korean ? Language.French : Language.Korean, after);
        assertEquals(before, new AppComponents(app).getForeignLanguage());

        button.performClick();
        assertEquals(before, new AppComponents(app).getNativeLanguage());
    }
}
