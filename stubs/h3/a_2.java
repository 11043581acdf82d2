// Stand-in for Play services' Api (minified as h3.a_2), with its ClientKey (a_2.g_2) and client builder (a_2.a_3).
package h3;

public final class a_2<O> {

    private final String name;

    public <C> a_2(String name, a_3<C, O> clientBuilder, g_2<C> clientKey) {
        this.name = name;
    }

    /** Builds the API's client C from options O. */
    public abstract static class a_3<C, O> {
    }

    /** Identifies the client C of an API. */
    public static final class g_2<C> {
        public g_2() {
        }
    }
}
