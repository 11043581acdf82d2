// Stand-in for an Ads SDK internal async function (minified as i93): turns a result into a future.
package com.google.android.gms.internal.ads;

public interface i93 {

    la3 b(Object result) throws Exception;
}
