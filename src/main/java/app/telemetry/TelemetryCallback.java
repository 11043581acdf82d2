package app.telemetry;

import i3.i_2;

import j3.s_2;

public final class TelemetryCallback implements i_2 {

    public final s_2 client;

    public TelemetryCallback(s_2 client) {
        this.client = client;
    }

    @Override
    public final void a(Object api, Object taskCompletionSource) {
        s_2 client = this.client;
        TelemetryServiceBinder binder = (TelemetryServiceBinder) api;
        d4.i_2 completer = (d4.i_2) taskCompletionSource;
        int version = TelemetryClient.apiVersion;
        ((TelemetryService) binder.D()).logTelemetry(client);
        completer.c(null);
    }
}
