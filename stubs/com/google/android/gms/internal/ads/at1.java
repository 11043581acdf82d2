// Stand-in for an Ads SDK internal: a source of request parameters.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface at1 {

    /** The base parameters of a request. */
    Map<String, String> a();
}
