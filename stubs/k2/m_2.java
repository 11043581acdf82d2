// Stand-in for Google Mobile Ads' LoadAdError (minified as k2.m_2). Type only: the stand-in banner hands one to
// c_2.j when its load fails.
package k2;

public class m_2 {
}
