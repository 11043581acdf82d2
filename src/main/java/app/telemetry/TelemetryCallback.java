package app.telemetry;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall {

    public final TelemetryData client;

    public TelemetryCallback(TelemetryData client) {
        this.client = client;
    }

    @Override
    public final void accept(Object api, Object taskCompletionSource) {
        TelemetryData client = this.client;
        TelemetryServiceBinder binder = (TelemetryServiceBinder) api;
        TaskCompletionSource completer = (TaskCompletionSource) taskCompletionSource;
        int version = TelemetryClient.apiVersion;
        ((TelemetryService) binder.getService()).logTelemetry(client);
        completer.setResult(null);
    }
}
