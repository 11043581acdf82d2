// Stand-in for Play Billing's BillingClient (minified as a_2) and its builder. There is no billing service here:
// the client is never ready, and every request answers BILLING_UNAVAILABLE (3) with no products and no purchases,
// so premium is never granted.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductDetailsListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryProductParams;

public final class a_2 {

    /** BillingResponseCode.BILLING_UNAVAILABLE */
    static final int BILLING_UNAVAILABLE = 3;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private a_2(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder d(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        public Builder c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing's builder throws when no purchases listener is set; this stub builds
         * without one and never calls the listener it keeps.
         */
        public a_2 a() {
            return new a_2(listener);
        }
    }

    /** Whether the client is connected: never. */
    public boolean b() {
        return false;
    }

    /** Starts the connection: setup finishes at once as unavailable. */
    public void g(BillingClientStateListener listener) {
        // Play Billing reports setup later, on the main thread; this stub calls the listener at
        // once, before g returns.
        listener.onBillingSetupFinished(new d_2(BILLING_UNAVAILABLE));
    }

    /** Launches the purchase flow: nothing is shown. */
    public d_2 c(Activity activity, c_2 params) {
        return new d_2(BILLING_UNAVAILABLE);
    }

    /** Queries the owned purchases: none. */
    public void f(QueryProductParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new d_2(BILLING_UNAVAILABLE), Collections.<Purchase>emptyList());
    }

    /** Consumes a purchase: unavailable. */
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(new d_2(BILLING_UNAVAILABLE));
    }

    /** Queries product details: none. */
    public void e(f_2 params, ProductDetailsListener listener) {
        listener.onProductDetailsResponse(new d_2(BILLING_UNAVAILABLE), Collections.<e_2>emptyList());
    }
}
