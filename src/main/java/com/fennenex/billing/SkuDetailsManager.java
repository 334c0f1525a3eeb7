/*
 * Declares the cache of product details and owned purchases that BillingManagerImpl reads; detail
 * lookups may return null for ids that have not loaded.
 */
package com.fennenex.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

import javax.annotation.Nullable;

public interface SkuDetailsManager {
    @Nullable
    ProductDetails getSkuDetails(String sku);

    @Nullable
    ProductDetails getSubscriptionSkuDetails(String sku);

    List<Purchase> getOwnedSubscriptions();

    void loadSkuDetails();

    List<Purchase> getOwnedPurchases();
}
