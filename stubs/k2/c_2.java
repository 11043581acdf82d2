// Stand-in for Google Mobile Ads' AdListener (minified as k2.c_2). Callers subclass it and call super.
package k2;

public abstract class c_2 {

    /** The ad failed to load. */
    public void j(m_2 loadAdError) {
    }
}
