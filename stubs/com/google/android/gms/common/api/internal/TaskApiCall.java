// Stand-in for Play services' TaskApiCall and its Builder.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

public final class TaskApiCall {

    private final RemoteCall call;

    private TaskApiCall(RemoteCall call) {
        this.call = call;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private RemoteCall call;

        /** Sets the feature the call needs. */
        public Builder setFeatures(Feature feature) {
            return this;
        }

        /** Sets whether the call may be retried automatically. */
        public Builder setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        /** Sets the remote call. */
        public Builder run(RemoteCall call) {
            this.call = call;
            return this;
        }

        public TaskApiCall build() {
            return new TaskApiCall(call);
        }
    }
}
