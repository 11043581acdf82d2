/*
 * Logs telemetry through the GoogleApi framework. The static block creates a client key and
 * builder and joins them into the Api description that every instance passes to GoogleApi. log
 * wraps each TelemetryData in a TelemetryCallback and requires the CLIENT_TELEMETRY feature, with
 * auto-resolution of missing features off. It submits the call as a best-effort write and returns
 * its Task.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {

    private static final Api.ClientKey<TelemetryServiceBinder> clientKey;
    private static final Api<TelemetryLoggingOptions> apiSpec;
    private static final Api.AbstractClientBuilder<TelemetryServiceBinder, TelemetryLoggingOptions> clientBuilder;
    public static final int apiVersion = 0;

    public TelemetryClient(Context context, TelemetryLoggingOptions params) {
        super(context, apiSpec, params, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    static {
        // The key and builder must exist before apiSpec, which takes both.
        clientKey = new Api.ClientKey<>();
        clientBuilder = new TelemetryClientBuilder();
        apiSpec = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        TaskApiCall.Builder<TelemetryServiceBinder, Void> builder = TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.CLIENT_TELEMETRY);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCallback(data));
        // The returned Task completes when TelemetryCallback sets its null result, or fails if the
        // call throws.
        return doBestEffortWrite(builder.build());
    }
}
