// Stand-in for Google Mobile Ads' LoadAdError. Type only: the stand-in banner hands one to
// AdListener.onAdFailedToLoad when its load fails.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the real LoadAdError.
 */
public class LoadAdError {
}
