/*
 * Declares the app's in-app billing contract: connection state, callback registration and
 * teardown, cached product and subscription details, launching purchase or subscription flows, and
 * finding, listing and consuming owned purchases.
 */
package com.fennenex.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingManager {
    boolean isInitialized();
    void attachCallback(BillingManagerCallback callback);
    void deattachCallback(BillingManagerCallback callback);
    void onDestroy();

    ProductDetails getPurchaseDetails(String skuSelect);
    ProductDetails getSubscriptionDetails(String sku);

    void launchPurchaseFlow(String skuSelect);
    void launchSubscribeFlow(String sku);

    Purchase getPurchase(String sku);
    void consumePurchase(Purchase purchase, String referencia);
    List<String> listOwnedProducts();

    Purchase getSubscriptionPurchase(String sku);

    void loadSkuDetails();
}
