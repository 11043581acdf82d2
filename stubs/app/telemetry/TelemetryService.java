// Stand-in for Play services' client-telemetry service interface.
package app.telemetry;

import j3.s_2;

public interface TelemetryService {

    void logTelemetry(s_2 data);
}
