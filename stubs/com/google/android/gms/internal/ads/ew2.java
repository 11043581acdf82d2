// Stand-in for an Ads SDK internal: stores what sv2.g() gives.
package com.google.android.gms.internal.ads;

public interface ew2 {

    void b(Object record);
}
