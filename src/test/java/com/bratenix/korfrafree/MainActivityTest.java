/*
 * Robolectric tests of app start-up and navigation. firstRun clears the installed flag and the
 * saved item index so that MainActivity fills the training table. waitForInstall then polls the
 * settings flag while idling the main looper until the background install reports done. Later
 * tests launch MainActivity or AppsActivity with intents and read the next started activity, its
 * pageId and its extras through startedBy. findText locates views by their exact text so they can
 * be clicked or checked.
 */
package com.bratenix.korfrafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.menu.BaseMenu;
import app.settings.SettingsPanel;
import app.util.AppSettings;
import app.util.Strings;
import com.bratenix.eflatoolkit.panels.CollapsiblePanel;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingFixture;
import ratings.ui.BaseDialog;
import ratings.ui.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app on an empty store and waits until the first run has filled the training table. */
    static ActivityController<MainActivity> firstRun() throws InterruptedException {
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.setTrainingDbInstalled(false);
        AppSettings.setInt("lastSavedTrainingItemIndex", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForInstall();
        return main;
    }

    static void waitForInstall() throws InterruptedException {
        // This tries at most 200 times with 25 ms sleeps, about 5 seconds in all, idling each time
        // so the install's main-thread callbacks run. It does not fail on timeout; the caller's
        // assertions do.
        for (int i = 0; i < 200 && !AppSettings.isTrainingDbInstalled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A final idle runs anything posted after the flag was set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the exact text depth-first and, unlike a visibility-checked search, also finds
     * hidden views.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent startedBy(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void firstRunFillsTheTrainingTableBehindADialogAndTheNextStartGoesToTheMenu() throws Exception {
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.setTrainingDbInstalled(false);
        AppSettings.setInt("lastSavedTrainingItemIndex", 0);
        // The activity is only created, not started, so the first-run dialog is already showing
        // before the install finishes.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(BaseDialog.isAnyShowing());
        // The level button cycles 1..4 and shows the level's name.
        int level = AppSettings.getUserLevel();
        View label = findText(first.get().getWindow().getDecorView(), level + "\t\t" + Strings.get(first.get(), "userLevel" + level));
        ((View) label.getParent()).performClick();
        // level % 4 + 1 wraps around: level 4 becomes 1 and level 2 becomes 3, and the label text
        // changes with it.
        assertEquals(level % 4 + 1, AppSettings.getUserLevel());
        assertEquals(level % 4 + 1 + "\t\t" + Strings.get(first.get(), "userLevel" + (level % 4 + 1)), ((TextView) label).getText().toString());
        // Three more clicks make four in all, which returns to the starting level.
        for (int i = 0; i < 3; i++) ((View) label.getParent()).performClick();
        assertEquals(level, AppSettings.getUserLevel());

        // Starting and resuming lets the install complete. After that the flag is set, the dialog
        // is gone and the table yields a random item.
        first.start().resume();
        waitForInstall();
        assertTrue(AppSettings.getBoolean("istrainingdbinstalled", false));
        assertFalse(BaseDialog.isAnyShowing());
        assertNotNull(TrainingDatabase.getInstance(RuntimeEnvironment.getApplication()).getRandomItem());

        // A second launch with the flag already set skips the dialog and goes straight to the
        // menu.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(BaseDialog.isAnyShowing());
        assertNotNull(findText(next.getWindow().getDecorView(), "Lists"));
    }

    @Test
    public void launchShowsTheMenuWhoseItemsOpenTheirPages() throws Exception {
        MainActivity main = firstRun().get();
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "Lists"));
        // The first log under the FirebaseAnalytics tag must name MainActivity.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("MainActivity"));

        // The menu item tagged 22 must start AppsActivity with pageId 22.
        root.findViewWithTag(22).performClick();
        Intent page = startedBy(main);
        assertEquals(AppsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(22, page.getIntExtra("pageId", 0));
    }

    @Test
    public void sharedTextOpensTheDictionaryWhenFoundElseTheTranslator() throws Exception {
        firstRun();
        // The surrounding spaces are trimmed. The word is found, so page 1 opens with "어머니" as its
        // word extra.
        Intent found = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " 어머니 ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, found).setup().get();
        Intent page = startedBy(main);
        assertEquals(1, page.getIntExtra("pageId", 0));
        assertEquals("어머니", page.getStringExtra("word"));

        // A sentence that is not found as a word goes to page 2. A plain intent carrying menuId 4
        // also leads to page 2.
        Intent sentence = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Je voudrais un café, s'il vous plaît.");
        main = Robolectric.buildActivity(MainActivity.class, sentence).setup().get();
        assertEquals(2, startedBy(main).getIntExtra("pageId", 0));

        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("menuId", 4)).setup().get();
        assertEquals(2, startedBy(main).getIntExtra("pageId", 0));
    }

    @Test
    public void backClosesAnOpenDialogFirstThenLeavesThePage() throws Exception {
        firstRun();
        ActivityController<AppsActivity> apps = Robolectric.buildActivity(AppsActivity.class,
                new Intent().putExtra("pageId", 3)).setup();
        View root = apps.get().getWindow().getDecorView();
        // With a dialog open, the first Back only dismisses it and the page stays open; the second
        // Back finishes the page.
        ConfirmDialog.show(root.findViewById(android.R.id.content), "title", "message");
        assertTrue(BaseDialog.isAnyShowing());

        apps.get().onBackPressed();
        assertFalse(BaseDialog.isAnyShowing());
        assertFalse(apps.get().isFinishing());

        apps.get().onBackPressed();
        assertTrue(apps.get().isFinishing());

        // Statistics without premium: upgrade, buy (unavailable), then Back on the offer that is
        // not cancelable leaves the page, and premium stays off.
        AppsActivity stats = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 28)).setup().get();
        TrainingFixture.click(stats.getWindow().getDecorView(), Strings.get(stats, "preUpg"));
        TrainingFixture.click(stats.getWindow().getDecorView(), Strings.get(stats, "preUpg"));
        assertTrue(BaseDialog.isAnyShowing());
        // The offer cannot be cancelled, so Back finishes the page and removes the dialog
        // together, and premium remains off.
        stats.onBackPressed();
        assertTrue(stats.isFinishing());
        assertFalse(BaseDialog.isAnyShowing());
        assertFalse(AppSettings.isPremium());
    }

    @Test
    public void aSettingsChangeRecreatesTheMainActivity() throws Exception {
        ActivityController<MainActivity> main = firstRun();
        main.pause().stop();
        AppsActivity settings = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 23)).setup().get();
        // The label is looked up by the current menu mode, which defaults to 1, and the loop below
        // climbs to the nearest ancestor that has a click listener.
        View menuStyle = findText(settings.getWindow().getDecorView(), BaseMenu.LAYOUT_MODES[AppSettings.getInt("MainMenuMode", 1)]);
        while (!menuStyle.hasOnClickListeners()) menuStyle = (View) menuStyle.getParent();
        int mode = AppSettings.getInt("MainMenuMode", 1);
        menuStyle.performClick();
        // The mode cycles modulo 4, so 3 becomes 0.
        assertEquals((mode + 1) % 4, AppSettings.getInt("MainMenuMode", 1));

        MainActivity before = main.get();
        // After the settings change, restarting must destroy and replace MainActivity and clear
        // SettingsPanel.settingsChanged.
        main.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before.isDestroyed());
        assertNotSame(before, main.get());
        assertFalse(SettingsPanel.settingsChanged);
    }

    @Test
    public void settingsOverlayButtonWithoutAPermissionScreenAndFoldedSections() throws Exception {
        firstRun();
        AppsActivity settings = Robolectric.buildActivity(AppsActivity.class, new Intent().putExtra("pageId", 23)).setup().get();
        // With activity checking on, Robolectric makes startActivity fail when no activity
        // resolves the intent. The overlay click must cope with that: nothing is recorded as
        // requested and the page stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View overlay = findText(settings.getWindow().getDecorView(), "Copy to translate");
        while (!overlay.hasOnClickListeners()) overlay = (View) overlay.getParent();
        overlay.performClick();
        assertFalse(SettingsPanel.overlayRequested);
        assertFalse(settings.isFinishing());

        // Content set while a section is folded shows when it is unfolded.
        CollapsiblePanel section = new CollapsiblePanel(settings);
        section.getChildAt(0).performClick();
        LinearLayout content = new LinearLayout(settings);
        section.setPanel(content);
        assertEquals(View.GONE, content.getVisibility());
        section.getChildAt(0).performClick();
        assertEquals(content, section.getChildAt(1));
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
