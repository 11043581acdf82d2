// Stand-in for Play services' TelemetryLoggingOptions (minified as j3.v_2). Type only.
package j3;

public class v_2 {
}
