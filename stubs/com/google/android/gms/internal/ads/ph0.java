// Stand-in for an Ads SDK internal web-view bridge (minified as ph0).
package com.google.android.gms.internal.ads;

public interface ph0 {

    /** The bridge's state. */
    State zza();

    /** Hands a URL to the web view. */
    void b(String url, Object extras, int source);

    final class State {
        /** Whether the web view handles navigation itself. */
        public boolean p;
    }
}
