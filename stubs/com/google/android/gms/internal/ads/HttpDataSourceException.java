// Stand-in for an Ads SDK internal I/O error of an HTTP data source.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class HttpDataSourceException extends IOException {

    public HttpDataSourceException(String message, DataSpec spec, int type) {
        super(message);
    }
}
