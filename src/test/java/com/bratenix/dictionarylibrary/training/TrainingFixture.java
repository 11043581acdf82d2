/*
 * Shared set-up for tests that need the training table or an AppsActivity page. reset clears the
 * static fields by reflection. install runs the first-run load and pumps the main looper until
 * AppSettings reports the table as installed. prepare runs both on a plain activity, and openPage
 * then starts AppsActivity with the page id. click and findAll search only shown views, and click
 * searches them from the last one back.
 */
package com.bratenix.dictionarylibrary.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.bratenix.korfrafree.AppsActivity;

import app.controls.TextIconButton;
import app.quiz.LessonDatabase;
import app.util.AppSettings;
import ratings.ui.ConfirmDialog;

/**
 * Test set-up for the training table. Robolectric keeps static fields from one test to the next,
 * while each test gets a new application with empty files, so the app's singletons are forgotten
 * first. install() then runs the app's own first-run load of Database/trai.mer as MainActivity
 * does and waits until it has finished.
 */
public final class TrainingFixture {

    private TrainingFixture() {
    }

    public static void reset() {
        // The AppSettings fields go back to their starting values before init binds settings to
        // this test's application.
        setStatic(AppSettings.class, "prefs", null);
        setStatic(AppSettings.class, "trainingDbInstalled", false);
        setStatic(AppSettings.class, "userLevel", -1);
        setStatic(AppSettings.class, "appIsPremium", -1);
        AppSettings.init(RuntimeEnvironment.getApplication());
        // Clearing every instance, and the cached item count, makes the next getInstance open the
        // current application's empty files.
        setStatic(TrainingDatabase.class, "instance", null);
        setStatic(TrainingDatabase.class, "itemCount", -1L);
        setStatic(TrainingRecordDb.class, "instance", null);
        setStatic(WordListStore.class, "instance", null);
        setStatic(LessonDatabase.class, "instance", null);
    }

    public static ConfirmDialog install(Activity activity) throws InterruptedException {
        // The dialog is not cancelable and has no buttons, so only the load can close it; tests
        // check that it does.
        ConfirmDialog dialog = new ConfirmDialog(activity.getApplicationContext());
        dialog.setCancelable(false);
        dialog.setNegativeVisible(false);
        dialog.setPositiveVisible(false);
        View root = activity.findViewById(android.R.id.content);
        dialog.show(root);
        // The load only sets the installed flag later, so the loop below has to drive the main
        // looper and let real time pass.
        TrainingDatabase.getInstance(activity.getApplicationContext()).loadAndSaveItems(activity, dialog);
        // The wait is capped at 30 seconds; when it runs out the method returns without an error
        // and leaves the check to the caller.
        long end = System.currentTimeMillis() + 30000;
        while (!AppSettings.isTrainingDbInstalled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle runs the tasks posted when the flag was set, such as closing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Fills the training table, then opens the page of AppsActivity with this id as a menu does. */
    public static Activity openPage(int pageId) throws InterruptedException {
        prepare();
        return open(pageId);
    }

    /** Starts from empty settings and databases and fills the training table in a plain activity. */
    public static Activity prepare() throws InterruptedException {
        reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty FrameLayout gives install a content view to show its dialog over.
        host.setContentView(new FrameLayout(host));
        install(host);
        return host;
    }

    public static Activity open(int pageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", pageId);
        Activity page = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        // Two seconds of looper time let the page finish its delayed set-up before a test searches
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return page;
    }

    /** Clicks the button (a TextIconButton) that shows this label, in the last dialog that shows it. */
    public static void click(View root, String label) {
        ArrayList<TextView> labels = findAll(root, TextView.class);
        // The search runs backwards, so the label found last in layout order, such as one in a
        // dialog on top, is the one clicked. The walk then climbs to the TextIconButton that holds
        // it.
        for (int i = labels.size() - 1; i >= 0; i--) {
            if (labels.get(i).getText().toString().equals(label)) {
                View view = labels.get(i);
                while (!(view instanceof TextIconButton)) view = (View) view.getParent();
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The shown views of this type, in layout order. */
    public static <T extends View> ArrayList<T> findAll(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        // Only views for which isShown is true are kept, which leaves out hidden pages and closed
        // dialogs.
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            // A missing field or a blocked access is rethrown as IllegalStateException, so a
            // renamed field fails the test at once.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
