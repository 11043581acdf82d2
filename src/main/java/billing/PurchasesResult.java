/*
 * Holds a d_2 result and a purchases list exactly as given. The list is not copied, so changes to
 * the caller's list show through.
 */
package billing;

import java.util.List;

public final class PurchasesResult {
    private final com.android.billingclient.api.d_2 billingResult;
    private final List purchases;

    public PurchasesResult(com.android.billingclient.api.d_2 billingResult, List purchasesList) {
        purchases = purchasesList;
        this.billingResult = billingResult;
    }

    public final com.android.billingclient.api.d_2 getBillingResult() {
        return billingResult;
    }

    public final List getPurchases() {
        return purchases;
    }
}
