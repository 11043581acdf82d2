// Stand-in for Play services' GoogleApi (minified as h3.e_2), with its Settings (e_2.a_2). There are no Play
// services here: calls are never run, and their tasks never complete.
package h3;

import android.content.Context;

import com.google.android.gms.common.api.internal.c_2;

import d4.h_2;

public abstract class e_2<O> {

    protected e_2(Context context, h3.a_2<O> api, O options, a_2 settings) {
    }

    /** Runs a call against the service. */
    protected <T> h_2<T> d(c_2 call) {
        return new h_2<>();
    }

    public static final class a_2 {
        /** The default settings. */
        public static final a_2 c = new a_2();

        private a_2() {
        }
    }
}
