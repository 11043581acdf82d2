// Stand-in for Play services' TelemetryLoggingOptions. Type only.
package com.google.android.gms.common.internal;

public class TelemetryLoggingOptions {
}
