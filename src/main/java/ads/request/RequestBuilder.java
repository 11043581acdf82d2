/*
 * Chained builder contract: each setter returns a builder, and build yields the request parts.
 */
package ads.request;

import com.google.android.gms.internal.ads.i71;

public interface RequestBuilder {
    RequestBuilder withConfig(RequestConfig config);
    RequestBuilder withOptions(i71 ads);
    RequestParts build();
}
