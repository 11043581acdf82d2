// Stand-in for an Ads SDK internal listener (minified as rf1) told when an overlay opens.
package com.google.android.gms.internal.ads;

public interface rf1 {

    void s();
}
