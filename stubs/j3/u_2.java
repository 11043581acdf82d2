// Stand-in for Play services' TelemetryLoggingClient interface (minified as j3.u_2).
package j3;

import d4.h_2;

public interface u_2 {

    /** Logs the telemetry data. */
    h_2<Void> b(s_2 data);
}
