/*
 * An eagerly created singleton that hands each event name to Firebase Analytics with no parameters
 * attached.
 */
package services;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's usage events (word lists, lessons), passed on to the analytics service. */
public final class Analytics {
    private static final Analytics instance = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(Context context, String event) {
        // Passing null parameters sends the event name alone.
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }
}
