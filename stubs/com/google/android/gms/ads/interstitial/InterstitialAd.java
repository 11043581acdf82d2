// Stand-in for Google Mobile Ads' InterstitialAd. No interstitial ever loads, so no instance
// exists and BasePanel.showInterstitial carries on at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    /** Loads an interstitial: with no ad service, the callback is never called. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
    }

    /** Sets the callback for showing and dismissing. */
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** Shows the ad over the activity. */
    public abstract void show(Activity activity);
}
