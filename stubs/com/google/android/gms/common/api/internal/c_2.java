// Stand-in for Play services' TaskApiCall (minified as c_2) and its builder (c_2.a_2).
package com.google.android.gms.common.api.internal;

import i3.i_2;
import t3.d_2;

public final class c_2 {

    private final i_2 call;

    private c_2(i_2 call) {
        this.call = call;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        private i_2 call;

        /** Sets the feature the call needs. */
        public a_2 d(d_2 feature) {
            return this;
        }

        /** Sets whether the call may be retried automatically. */
        public a_2 c(boolean autoResolve) {
            return this;
        }

        /** Sets the remote call. */
        public a_2 b(i_2 call) {
            this.call = call;
            return this;
        }

        public c_2 a() {
            return new c_2(call);
        }
    }
}
