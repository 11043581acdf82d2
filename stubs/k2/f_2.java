// Stand-in for Google Mobile Ads' AdRequest (minified as k2.f_2) and its Builder (f_2.a_2). The request carries nothing.
package k2;

public class f_2 {

    private f_2() {
    }

    public static class a_2 {

        public a_2() {
        }

        /** Builds the request. */
        public f_2 c() {
            return new f_2();
        }
    }
}
