// Stand-in for an Ads SDK internal, passed to ads.request.RequestBuilder. Type only.
package com.google.android.gms.internal.ads;

public interface i71 {
}
