// Stand-in for Play services' Feature, a capability a call needs from the service; CLIENT_TELEMETRY is the one
// the client-telemetry API needs.
package com.google.android.gms.common;

public final class Feature {

    public static final Feature CLIENT_TELEMETRY = new Feature();

    private Feature() {
    }
}
