// Stand-in for an Ads SDK internal data spec. Type only.
package com.google.android.gms.internal.ads;

public class DataSpec {
}
