// Stand-in for Play Billing's ProductDetails (minified as e_2). Type only: the stand-in client finds no products.
package com.android.billingclient.api;

public final class e_2 {

    private e_2() {
    }
}
