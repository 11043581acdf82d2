// Stand-in for an Ads SDK internal, a kind of mt1. Type only.
package com.google.android.gms.internal.ads;

public interface kt1 extends mt1 {
}
