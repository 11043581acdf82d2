// Stand-in for Play services' TelemetryData (minified as j3.s_2). Type only.
package j3;

public class s_2 {
}
