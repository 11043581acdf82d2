// Stand-in for an Ads SDK internal listener (minified as j03) of failed and finished events.
package com.google.android.gms.internal.ads;

public interface j03 {

    void a(int statusCode, long startTime, String detail);

    void c(int event, long startTime);
}
