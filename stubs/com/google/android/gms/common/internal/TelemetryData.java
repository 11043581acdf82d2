// Stand-in for Play services' TelemetryData. Type only.
package com.google.android.gms.common.internal;

public class TelemetryData {
}
