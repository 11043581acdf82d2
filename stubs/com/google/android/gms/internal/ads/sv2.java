// Stand-in for an Ads SDK internal: a record of a settings request's outcome.
package com.google.android.gms.internal.ads;

public interface sv2 {

    /** Records whether the request succeeded. */
    void V(boolean successful);

    /** The record. */
    Object g();
}
