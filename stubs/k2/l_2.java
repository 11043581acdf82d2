// Stand-in for Google Mobile Ads' FullScreenContentCallback (minified as k2.l_2). Callers subclass it and call super.
// The stand-in interstitial never loads, so no callback is ever made.
package k2;

public abstract class l_2 {

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 adError) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
