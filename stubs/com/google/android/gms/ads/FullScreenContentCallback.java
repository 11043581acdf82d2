// Stand-in for Google Mobile Ads' FullScreenContentCallback. Callers subclass it and call super.
// The stand-in interstitial never loads, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The ad failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** The ad was shown. */
    public void onAdShowedFullScreenContent() {
    }
}
