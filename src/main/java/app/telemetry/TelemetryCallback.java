package app.telemetry;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall {

    public final TelemetryData data;

    public TelemetryCallback(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(Object api, Object taskCompletionSource) {
        TelemetryServiceBinder binder = (TelemetryServiceBinder) api;
        TaskCompletionSource completer = (TaskCompletionSource) taskCompletionSource;
        ((TelemetryService) binder.getService()).logTelemetry(data);
        completer.setResult(null);
    }
}
