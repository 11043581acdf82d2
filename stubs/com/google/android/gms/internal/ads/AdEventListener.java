// Stand-in for an Ads SDK internal listener of failed and finished events.
package com.google.android.gms.internal.ads;

public interface AdEventListener {

    void onFailed(int statusCode, long startTime, String detail);

    void onFinished(int event, long startTime);
}
