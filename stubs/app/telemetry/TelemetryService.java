// Stand-in for Play services' client-telemetry service interface.
package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

public interface TelemetryService {

    void logTelemetry(TelemetryData data);
}
