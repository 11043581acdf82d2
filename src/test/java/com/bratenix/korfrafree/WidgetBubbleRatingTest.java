/*
 * Robolectric tests that drive the word widget, the clipboard bubble that OverlayShowingService
 * puts in a window, and the rating prompt through their own entry points. Each test starts from
 * MainActivityTest.firstRun(), acts on views, and reads the outcome from shadows, mostly the next
 * started Intent. Queued and delayed work runs when the main looper is idled, and idleFor moves
 * its fake clock, so timers are checked without real waiting.
 */
package com.bratenix.korfrafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import app.util.AppSettings;
import icons.IconSymbol;
import ratings.ui.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetBubbleRatingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetShowsATrainingWordAndItsButtonsOpenTheApp() throws Exception {
        MainActivityTest.firstRun();
        // createWidget runs the widget provider for a new id, and getViewFor returns the views the
        // provider filled.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WordAppWidget.class, R.layout.word_app_widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        String word = ((TextView) widget.findViewById(R.id.wordappwidget_textword)).getText().toString();
        assertNotEquals(app.getString(R.string.app_name), word);
        assertTrue(((TextView) widget.findViewById(R.id.wordappwidget_textmeaning)).getText().toString().startsWith("• "));

        widget.findViewById(R.id.wordappwidget_dictionarybutton).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("menuId", -1));
    }

    @Test
    public void aCopiedWordShowsTheBubbleForAboutFiveSecondsAndATapOpensTheApp() throws Exception {
        MainActivityTest.firstRun();
        // Overlay permission and the background flag are set before create(), so the service
        // starts in the state in which the bubble can show.
        ShadowSettings.setCanDrawOverlays(true);
        AppsActivity.inForeground = false;
        ServiceController<OverlayShowingService> service = Robolectric.buildService(OverlayShowingService.class).create();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        LinearLayout bubble = null;
        // The bubble is the last LinearLayout among the views added through the window manager,
        // and it starts hidden.
        for (View v : windows.getViews()) if (v instanceof LinearLayout) bubble = (LinearLayout) v;
        assertEquals(View.GONE, bubble.getVisibility());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", " 어머니 "));
        // Idling runs the work queued by the clipboard change; the spaces around the word do not
        // keep the bubble from showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(2, bubble.getChildCount());

        // Six seconds of fake time pass the hide delay, so the bubble hides with no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, bubble.getVisibility());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "bonjour tout le monde"));
        shadowOf(Looper.getMainLooper()).idle();
        // A tap starts an activity whose "word" extra is the copied multi-word text, unchanged.
        bubble.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("bonjour tout le monde", started.getStringExtra("word"));

        // Stopped while the bubble waits to hide: the hide timer stops with it.
        service.destroy();
        // This runs whatever is still queued after destroy(); with no assertion after it, the test
        // fails only if that work throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void ratingPromptAfterEnoughRunsSendsFiveStarsToTheStore() throws Exception {
        ActivityController<MainActivity> main = MainActivityTest.firstRun();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // The run count is set three past the last-asked count, so 0 gives 3, which must be enough
        // for checkPrompt.
        AppSettings.setInt("runningCountKey", AppSettings.getInt("lastAskedCountKey", 0) + 3);
        RateDialog.checkPrompt(app);
        assertTrue(RateDialog.isPromptEnabled());

        // Stopping and restarting bring the activity back through onRestart, where the enabled
        // prompt is expected in its window.
        main.pause().stop().restart();
        View fifthStar = null;
        // textsOf keeps depth-first, child-index order, so the last empty star the loop keeps is
        // the rightmost one, the fifth.
        for (View v : textsOf(main.get().getWindow().getDecorView(), IconSymbol.StarEmpty.code)) fifthStar = v;
        assertNotNull(fifthStar);
        fifthStar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("market://details?id=com.bratenix.korfrafree", shadowOf(main.get()).getNextStartedActivity().getDataString());
    }

    /**
     * A pre-order depth-first search: it collects each TextView whose text matches exactly, then
     * descends into ViewGroup children by index; no match gives an empty list.
     */
    private static java.util.List<View> textsOf(View view, String text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(textsOf(((ViewGroup) view).getChildAt(i), text));
        }
        return found;
    }
}
