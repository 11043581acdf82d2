// Stand-in for an Ads SDK internal web-view bridge.
package com.google.android.gms.internal.ads;

public interface WebViewBridge {

    /** The bridge's state. */
    State getState();

    /** Hands a URL to the web view. */
    void handleUrl(String url, Object extras, int source);

    final class State {
        /** Whether the web view handles navigation itself. */
        public boolean handlesNavigation;
    }
}
