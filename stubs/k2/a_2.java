// Stand-in for Google Mobile Ads' AdError (minified as k2.a_2). Type only: no ad is ever shown, so none is reported.
package k2;

public class a_2 {
}
