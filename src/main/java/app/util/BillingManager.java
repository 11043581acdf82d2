/*
 * Connects a shared client object, looks up the single in-app product premiumupgrade, starts its
 * purchase flow, and turns owned purchases into AppSettings' premium flag. The client is built
 * once per process by the first constructor, and that first instance is what goes to the builder
 * as this. Most asynchronous results are posted to the main looper before they reach callbacks.
 * Some early-exit paths call back at once on the caller's thread. Purchase handling clears premium
 * first, then sets it again if the purchase qualifies.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductDetailsListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryProductParams;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    public interface ProductDetailsCallback {
        void onResult(int code, List<com.android.billingclient.api.e_2> productDetails);
    }

    public interface PurchaseCallback {
        void onResult(int state, int restored);
    }

    public interface ResponseCodeCallback {
        void onResult(int code);
    }

    /**
     * Static, so every instance shares one client. Only the first BillingManager constructed is
     * handed to the builder.
     */
    private static com.android.billingclient.api.a_2 billingClient;

    public BillingManager(Context context) {
        if (billingClient == null) {
            billingClient = com.android.billingclient.api.a_2.d(context)
                    .b().c(this).a();
        }
    }

    public void startBillingConnection(ResponseCodeCallback callback) {
        // When b() is already true, the callback gets 0 at once on the calling thread. Otherwise
        // the result arrives later on the main thread.
        if (billingClient.b()) {
            callback.onResult(0);
        } else {
            billingClient.g(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(com.android.billingclient.api.d_2 billingResult) {
                    // Posting here makes the callback run on the main thread, whichever thread
                    // delivers this event.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(billingResult.a());
                        }
                    });
                }
                @Override
                public void onBillingServiceDisconnected() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // -1 is the code passed on when the service disconnects.
                            callback.onResult(-1);
                        }
                    });
                }
            });
        }
    }

    public void launchPurchaseFlow(Activity activity, ResponseCodeCallback callback,
                                   com.android.billingclient.api.e_2 productDetails) {
        // Stays -1 when b() is false, meaning no flow was started. 0 only means c() was called; it
        // says nothing about whether a purchase finished.
        int code = -1;
        if (billingClient.b()) {
            // A one-element unmodifiable list built from productDetails.
            List productDetailsParamsList = PurchaseItemListUtil.ofSingle(
                    com.android.billingclient.api.c_2.b_2.a()
                        .b(productDetails)
                        .a()
            );
            com.android.billingclient.api.c_2 billingFlowParams = com.android.billingclient.api.c_2.a()
                    .b(productDetailsParamsList)
                    .a();
            billingClient.c(activity, billingFlowParams);
            code = 0;
        }
        callback.onResult(code);
    }

    public void queryPurchases(PurchaseCallback callback) {
        billingClient.f(
                QueryProductParams.newBuilder().setProductType("inapp").build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(com.android.billingclient.api.d_2 billingResult,
                                                         List<Purchase> list) {
                        // Three outcomes. Code 0 with purchases posts (b() of each purchase, 0).
                        // Code 0 with an empty list clears premium and posts (-1, 0). Any other
                        // code posts (-1, 6) and leaves premium as it was.
                        if (billingResult.a() == 0) {
                            if (list.size() > 0) {
                                // The callback fires once for each purchase, so a caller with
                                // several purchases gets several results.
                                for (Purchase purchase : list) {
                                    handlePurchase(purchase);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(purchase.b(), 0);
                                        }
                                    });
                                }
                            } else {
                                AppSettings.setPremium(false);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(-1, 0);
                                    }
                                });
                            }
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(-1, 6);
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        // Only a code-0 result with a non-null list is processed. Anything else leaves settings
        // untouched.
        if (billingResult.a() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase p) {
        // Premium is cleared first, so a purchase that fails the checks below ends non-premium.
        // With several purchases, the last one processed decides.
        AppSettings.setPremium(false);

        // Premium is granted only when b() returns 1. If e() is false, the token from c() is
        // consumed first and premium is set only if that returns code 0. If e() is true, premium
        // is set at once.
        if (p.b() == 1) {
            if (!p.e()) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(p.c())
                                .build();

                billingClient.a(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(com.android.billingclient.api.d_2 billingResult) {
                        if (billingResult.a() == 0) {
                            AppSettings.setPremium(true);
                        }
                    }
                });
            } else {
                AppSettings.setPremium(true);
            }
        }
    }

    public void queryPremiumProduct(ProductDetailsCallback callback) {
        if (billingClient.b()) {
            // Requests the single product id premiumupgrade with type inapp.
            List productList = ProductListUtil.ofSingle(
                    com.android.billingclient.api.f_2.b_2.a()
                        .b("premiumupgrade")
                        .c("inapp")
                        .a()
            );
            com.android.billingclient.api.f_2 queryProductDetailsParams =
                    com.android.billingclient.api.f_2.a()
                            .b(productList)
                            .a();

            billingClient.e(queryProductDetailsParams, new ProductDetailsListener() {
                @Override
                public void onProductDetailsResponse(com.android.billingclient.api.d_2 billingResult,
                                                     List<com.android.billingclient.api.e_2> productDetailsList) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(billingResult.a(), productDetailsList);
                        }
                    });
                }
            });
        } else {
            // Returns (-1, null) synchronously when b() is false, so callers must handle a null
            // list.
            callback.onResult(-1, null);
        }
    }
}
