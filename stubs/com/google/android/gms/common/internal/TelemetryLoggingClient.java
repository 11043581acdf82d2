// Stand-in for Play services' TelemetryLoggingClient interface.
package com.google.android.gms.common.internal;

import com.google.android.gms.tasks.Task;

public interface TelemetryLoggingClient {

    /** Logs the telemetry data. */
    Task<Void> log(TelemetryData data);
}
