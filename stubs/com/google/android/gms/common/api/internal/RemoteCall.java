// Stand-in for Play services' RemoteCall: runs a call on the client and completes the task.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {

    void accept(Object client, Object taskCompletionSource);
}
