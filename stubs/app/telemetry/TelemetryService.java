// Stand-in for Play services' client-telemetry service interface.
package app.telemetry;

import android.os.IInterface;

import com.google.android.gms.common.internal.TelemetryData;

public interface TelemetryService extends IInterface {

    void logTelemetry(TelemetryData data);
}
