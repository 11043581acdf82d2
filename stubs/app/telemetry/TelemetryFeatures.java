// Stand-in for the Play-services Feature the client-telemetry API needs, which the library holds in no public member.
package app.telemetry;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {

    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);

    private TelemetryFeatures() {
    }
}
