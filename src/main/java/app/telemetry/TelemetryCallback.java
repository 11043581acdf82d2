/*
 * A remote call that sends one TelemetryData record through the bound service, then completes the
 * task with a null result. If logTelemetry throws RemoteException, setResult is skipped and the
 * exception propagates to whoever runs accept.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall<TelemetryServiceBinder, TaskCompletionSource<Void>> {

    public final TelemetryData data;

    public TelemetryCallback(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(TelemetryServiceBinder binder, TaskCompletionSource<Void> completer) throws RemoteException {
        binder.getService().logTelemetry(data);
        completer.setResult(null);
    }
}
