// Stand-in for the Ads SDK's AdOverlayInfoParcel: the fields an ad overlay reads.
package com.google.android.gms.ads.internal.overlay;

import com.google.android.gms.internal.ads.OverlayOpenListener;

import adclient.AdOverlayListener;
import overlay.AdOverlayCallback;
import overlay.AdOverlayInfo;

public class AdOverlayInfoParcel {
    public AdOverlayInfo adOverlayInfo;
    public AdOverlayListener adOverlayListener;
    public AdOverlayCallback adOverlayCallback;
    public Object s;
    public OverlayOpenListener overlayOpenListener;
}
