// Stand-in for Play services' client-telemetry service client, as TelemetryCallback uses it: getService() gives the service.
package app.telemetry;

public abstract class TelemetryServiceBinder {

    /** The connected service, a TelemetryService. */
    public abstract Object getService();
}
