/*
 * Builds a parameter map and hands it to the client's e method when run. The map comes from the
 * signal source if one is set, otherwise from the client. The action and every extra pair are then
 * written into it.
 */
package ads.request;

import android.util.Pair;

import com.google.android.gms.internal.ads.at1;
import com.google.android.gms.internal.ads.kt1;

import java.util.Map;

public final class ActionPostTask implements Runnable {
    public final kt1 client;
    public final at1 signalSource;
    public final String action;
    public final Pair[] extras;

    public ActionPostTask(kt1 client, at1 signalSource, String action, Pair[] extras) {
        this.client = client;
        this.signalSource = signalSource;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public final void run() {
        Map params;

        if (signalSource == null)
            params = client.c();
        else
            params = signalSource.a();

        params.put("action", action);
        // Extras are written after the action, so an extra keyed "action" replaces it. Each pair
        // must hold two strings, or the casts throw.
        for (Pair extra : extras) {
            params.put((String) extra.first, (String) extra.second);
        }

        client.e(params);
    }
}
