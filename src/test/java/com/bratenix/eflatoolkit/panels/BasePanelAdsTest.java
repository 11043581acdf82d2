/*
 * Robolectric tests of how a non-premium BasePanel handles ads when no ad ever loads. The tests
 * construct panels and inspect their view trees. A failed banner is replaced by an upgrade button,
 * but only for the first three panels, because the prompt count is a static field shared by every
 * panel. setUp resets that count through reflection so each test starts from zero.
 */
package com.bratenix.eflatoolkit.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controls.TextIconButton;
import components.AppComponents;

/** The ads of a non-premium panel, with the ad service's stand-ins: no ad ever loads. */
@RunWith(RobolectricTestRunner.class)
public class BasePanelAdsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BasePanel.setAdSettings(AppComponents.getInstance(activity));
        // The prompt count is shared by all panels of the process; start each test from none.
        Field count = BasePanel.class.getDeclaredField("upgradePromptCount");
        // The field is static, so it is written with a null receiver once access is opened.
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    private BasePanel newPanel() {
        // An empty anonymous subclass is what allows BasePanel to be instantiated here.
        BasePanel panel = new BasePanel(activity, false, false, false) { };
        // Idling the main looper runs the posted ad-failure handling before the caller counts
        // buttons.
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /**
     * Counts every TextIconButton in the tree as an upgrade button and does not descend into one.
     * A leaf that is not a group adds 0.
     */
    private static int countUpgradeButtons(View view) {
        if (view instanceof TextIconButton) {
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countUpgradeButtons(group.getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void failedBannerShowsUpgradeButtonThreeTimesOnly() {
        // The first three panels each get one button; the fourth gets none because the shared
        // count has reached three.
        for (int i = 0; i < 3; i++) {
            assertEquals(1, countUpgradeButtons(newPanel().getRootLayout()));
        }
        assertEquals(0, countUpgradeButtons(newPanel().getRootLayout()));
    }

    @Test
    public void interstitialWithNoLoadedAdCallsBackCompletedAtOnce() {
        newPanel();
        // adsEnabled is set after the panel exists. Since no interstitial is loaded, the callback
        // must already have run with true by the time showInterstitial returns.
        BasePanel.adsEnabled = true;
        boolean[] completed = {false};
        BasePanel.showInterstitial(activity, done -> completed[0] = done);
        assertTrue(completed[0]);
    }
}
