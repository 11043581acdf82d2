// Stand-in for Play services' client-telemetry Features holder; a is the telemetry feature.
package t3;

public final class d_2 {

    public static final d_2 a = new d_2();

    private d_2() {
    }
}
