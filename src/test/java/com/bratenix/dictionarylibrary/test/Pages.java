package com.bratenix.dictionarylibrary.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.korfrafree.AppsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.util.AppSettings;
import ratings.ui.ConfirmDialog;

/** Opens a page of AppsActivity after the first-run load has filled the training table. */
public final class Pages {
    private Pages() { }

    public static Activity open(int pageId) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(host.getApplicationContext());
        if (TrainingDatabase.getInstance(host.getApplicationContext()).getRandomItems(1).isEmpty()) {
            AppSettings.setTrainingDbInstalled(false);
            TrainingDatabase.getInstance(host.getApplicationContext()).loadAndSaveItems(host, new ConfirmDialog(host));
            for (int i = 0; i < 200 && !AppSettings.isTrainingDbInstalled(); i++) {
                idle(0);
                Thread.sleep(50);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", pageId);
        Activity page = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        idle(2000);
        return page;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends View> T find(View view, Class<T> type) {
        ArrayList<T> all = findAll(view, type);
        return all.isEmpty() ? null : all.get(0);
    }

    public static <T extends View> ArrayList<T> findAll(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** Clicks the clickable view that holds the text view showing text. */
    public static void clickText(View root, String text) {
        for (android.widget.TextView view : findAll(root, android.widget.TextView.class))
            if (text.contentEquals(view.getText())) {
                View target = view;
                while (!target.isClickable()) target = (View) target.getParent();
                target.performClick();
                return;
            }
        throw new AssertionError("no view shows " + text);
    }

    public static View root(Activity page) {
        return page.getWindow().getDecorView();
    }
}
