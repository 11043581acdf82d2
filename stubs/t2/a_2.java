// Stand-in for Google Mobile Ads' InterstitialAd (minified as t2.a_2). No interstitial ever loads, so no instance
// exists and BasePanel.showInterstitial carries on at once.
package t2;

import android.app.Activity;
import android.content.Context;

import k2.f_2;
import k2.l_2;

public abstract class a_2 {

    /** Loads an interstitial: with no ad service, the callback is never called. */
    public static void a(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
    }

    /** Sets the callback for showing and dismissing. */
    public abstract void b(l_2 callback);

    /** Shows the ad over the activity. */
    public abstract void d(Activity activity);
}
