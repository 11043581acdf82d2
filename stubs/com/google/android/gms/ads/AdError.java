// Stand-in for Google Mobile Ads' AdError. Type only: no ad is ever shown, so none is reported.
package com.google.android.gms.ads;

/**
 * This stub has no code, message or domain, unlike Google Mobile Ads' AdError.
 */
public class AdError {
}
