// Stand-in for an Ads SDK internal I/O error of a data source (minified as no).
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class no extends IOException {

    public no(String message, ko spec, int type) {
        super(message);
    }
}
