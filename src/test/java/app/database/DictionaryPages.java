/*
 * Test helpers that start AppsActivity on a given page through Robolectric and run the main
 * looper's queued work for set spans of time. They also search the view tree depth-first for the
 * first visible view of a type.
 */
package app.database;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.korfrafree.AppsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Opens a page of AppsActivity as the menus do, and finds views in it. */
public final class DictionaryPages {
    private DictionaryPages() { }

    public static Activity open(int pageId, String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", pageId);
        if (word != null) intent.putExtra("word", word);
        // setup() takes the activity through create, start and resume; the pageId extra picks the
        // page.
        Activity page = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        // Half a second of main-looper time lets posted page work finish before the test looks.
        idle(500);
        return page;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main thread until the condition holds (background work posts back to it). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds of 10 ms sleep plus 10 ms of looper time, about 3 s in all. It
        // returns quietly when the condition never holds, so the caller must assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // An invisible or gone view hides its whole subtree; the view itself is checked before its
        // children.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
