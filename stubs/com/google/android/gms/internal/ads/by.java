// Stand-in for the Ads SDK internal flag list: each flag has a default value, which is what the
// stand-in runtime (adclient.AdsRuntime) gives.
package com.google.android.gms.internal.ads;

public final class by {

    /** Whether an ad overlay drops the window title. */
    public static final by p7 = new by(Boolean.FALSE);

    public final Object defaultValue;

    private by(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
