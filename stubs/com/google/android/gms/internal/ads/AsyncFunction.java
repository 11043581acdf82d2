// Stand-in for an Ads SDK internal async function: turns a result into a future.
package com.google.android.gms.internal.ads;

public interface AsyncFunction {

    ListenableFuture apply(Object result) throws Exception;
}
