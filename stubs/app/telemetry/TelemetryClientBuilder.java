// Stand-in for Play services' client-telemetry client builder.
package app.telemetry;

import j3.v_2;

public final class TelemetryClientBuilder extends h3.a_2.a_3<TelemetryServiceBinder, v_2> {
}
