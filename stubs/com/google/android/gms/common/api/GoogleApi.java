// Stand-in for Play services' GoogleApi, with its Settings. There are no Play
// services here: calls are never run, and their tasks never complete.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;

public abstract class GoogleApi<O> {

    protected GoogleApi(Context context, Api<O> api, O options, Settings settings) {
    }

    /** Runs a call against the service. */
    protected <T> Task<T> doBestEffortWrite(TaskApiCall call) {
        return new Task<>();
    }

    public static final class Settings {
        /** The default settings. */
        public static final Settings DEFAULT_SETTINGS = new Settings();

        private Settings() {
        }
    }
}
