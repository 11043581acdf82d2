// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (minified as t2.b_2). Callers subclass it.
package t2;

public abstract class b_2 {

    /** An interstitial was loaded. */
    public void b(a_2 interstitialAd) {
    }
}
