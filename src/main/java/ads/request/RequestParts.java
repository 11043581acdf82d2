/*
 * Pairs a request payload with a future for its signals; subclasses supply both.
 */
package ads.request;

import com.google.android.gms.internal.ads.at1;
import com.google.android.gms.internal.ads.ListenableFuture;

public abstract class RequestParts {
    public abstract at1 getPayload();

    public abstract ListenableFuture getSignals();
}
