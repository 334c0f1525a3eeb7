package com.fennenex.billing;

import com.android.billingclient.api.Purchase;

/**
 * Receives the billing manager results: set-up, purchases, consumptions and errors.
 */
public interface BillingManagerCallback {
    void onProductPurchased(String productId, Purchase purchase);
    void onPurchaseHistoryRestored();
    void onBillingInitialized();
    void onBillingError(int responseCode, Throwable throwable);
    void onProductConsumed(boolean success, Purchase purchase, String token);
}
