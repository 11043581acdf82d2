// Stand-in for Play services' client-telemetry client builder.
package app.telemetry;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class TelemetryClientBuilder extends Api.AbstractClientBuilder<TelemetryServiceBinder, TelemetryLoggingOptions> {
}
