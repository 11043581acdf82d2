/*
 * Helpers for the tests in this package: open hands off to TrainingFixture.openPage, idle advances
 * the main looper's clock, and find, findAll and clickText search the view tree. Unlike
 * TrainingFixture.findAll, this findAll also returns views that are not shown.
 */
package com.bratenix.dictionarylibrary.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.dictionarylibrary.training.TrainingFixture;

import java.time.Duration;
import java.util.ArrayList;

/** Opens a page of AppsActivity after the first-run load (TrainingFixture) has filled the training table; finds views. */
public final class Pages {
    private Pages() { }

    public static Activity open(int pageId) throws InterruptedException {
        return TrainingFixture.openPage(pageId);
    }

    public static void idle(long millis) {
        // idleFor also runs tasks posted with a delay inside the interval, so timed transitions
        // and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends View> T find(View view, Class<T> type) {
        ArrayList<T> all = findAll(view, type);
        // Returns the first match in pre-order, or null when there is none.
        return all.isEmpty() ? null : all.get(0);
    }

    public static <T extends View> ArrayList<T> findAll(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        // The view itself is added before its children, which keeps the results in layout order.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** Clicks the clickable view that holds the last text view showing text. */
    public static void clickText(View root, String text) {
        View target = null;
        for (android.widget.TextView view : findAll(root, android.widget.TextView.class))
            if (text.contentEquals(view.getText())) target = view;
        if (target == null) throw new AssertionError("no view shows " + text);
        while (!target.isClickable()) target = (View) target.getParent();
        target.performClick();
    }

    public static View root(Activity page) {
        return page.getWindow().getDecorView();
    }
}
