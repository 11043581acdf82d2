// Stand-in for Play services' client-telemetry service client, as TelemetryCallback uses it: getService() gives the service.
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public abstract class TelemetryServiceBinder extends GmsClient<TelemetryService> {

    protected TelemetryServiceBinder(Context context, Looper looper, int serviceId, ClientSettings clientSettings) {
        super(context, looper, serviceId, clientSettings);
    }
}
