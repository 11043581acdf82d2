/*
 * One-method callback that receives a d_2 result and a list of e_2 entries from a product lookup.
 * BillingManager forwards them to the main thread.
 */
package billing;

import java.util.List;

public interface ProductDetailsListener {
    public void onProductDetailsResponse(com.android.billingclient.api.d_2 billingResult,
                                         List<com.android.billingclient.api.e_2> productDetailsList);
}
