// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback. Callers subclass it.
package com.google.android.gms.ads.interstitial;

/**
 * Lacks onAdFailedToLoad, which the real callback has.
 */
public abstract class InterstitialAdLoadCallback {

    /** An interstitial was loaded. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
