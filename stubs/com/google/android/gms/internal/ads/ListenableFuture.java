// Stand-in for an Ads SDK internal future type. Type only.
package com.google.android.gms.internal.ads;

public class ListenableFuture {
}
