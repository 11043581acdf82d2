// Stand-in for Play Billing's PurchasesUpdatedListener, under the package name BillingManager imports.
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases);
}
