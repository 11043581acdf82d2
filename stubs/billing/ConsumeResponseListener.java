// Stand-in for Play Billing's ConsumeResponseListener, under the package name BillingManager imports (its caller
// takes the result only).
package billing;

import com.android.billingclient.api.d_2;

public interface ConsumeResponseListener {

    void onConsumeResponse(d_2 billingResult);
}
