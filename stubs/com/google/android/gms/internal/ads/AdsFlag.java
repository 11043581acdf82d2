// Stand-in for the Ads SDK internal flag list: each flag has a default value, which is what the
// stand-in runtime (adclient.AdsRuntime) gives.
package com.google.android.gms.internal.ads;

public final class AdsFlag {

    /** Whether an ad overlay drops the window title. */
    public static final AdsFlag OVERLAY_NO_TITLE = new AdsFlag(Boolean.FALSE);

    public final Object defaultValue;

    private AdsFlag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
