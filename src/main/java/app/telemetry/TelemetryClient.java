package app.telemetry;

import android.content.Context;

import d4.h_2;

import j3.s_2;
import j3.u_2;
import j3.v_2;

public final class TelemetryClient extends h3.e_2<v_2> implements u_2 {

    private static final h3.a_2.g_2<TelemetryServiceBinder> clientKey;
    private static final h3.a_2<v_2> apiSpec;
    private static final h3.a_2.a_3<TelemetryServiceBinder, v_2> clientBuilder;
    public static final int apiVersion = 0;

    public TelemetryClient(Context context, v_2 params) {
        super(context, apiSpec, params, h3.e_2.a_2.c);
    }

    static {
        clientKey = new h3.a_2.g_2<>();
        clientBuilder = new TelemetryClientBuilder();
        apiSpec = new h3.a_2<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    @Override
    public final h_2<Void> b(s_2 data) {
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(t3.d_2.a);
        builder.c(false);
        builder.b(new TelemetryCallback(data));
        return d(builder.a());
    }
}
