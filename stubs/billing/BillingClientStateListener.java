// Stand-in for Play Billing's BillingClientStateListener, under the package name BillingManager imports.
package billing;

import com.android.billingclient.api.d_2;

public interface BillingClientStateListener {

    void onBillingSetupFinished(d_2 billingResult);

    void onBillingServiceDisconnected();
}
