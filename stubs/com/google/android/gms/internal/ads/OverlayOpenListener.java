// Stand-in for an Ads SDK internal listener told when an overlay opens.
package com.google.android.gms.internal.ads;

public interface OverlayOpenListener {

    void onOverlayOpened();
}
