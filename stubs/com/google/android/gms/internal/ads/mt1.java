// Stand-in for an Ads SDK internal: a client that gives base parameters and sends parameter maps.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface mt1 {

    /** The base parameters of a request. */
    Map<String, String> c();

    /** Sends the parameters. */
    void e(Map<String, String> params);
}
