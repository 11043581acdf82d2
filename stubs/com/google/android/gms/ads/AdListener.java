// Stand-in for Google Mobile Ads' AdListener. Callers subclass it and call super.
package com.google.android.gms.ads;

/**
 * This stub has only onAdFailedToLoad; Google Mobile Ads' AdListener also has onAdLoaded,
 * onAdClosed and other callbacks.
 */
public abstract class AdListener {

    /** The ad failed to load. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
