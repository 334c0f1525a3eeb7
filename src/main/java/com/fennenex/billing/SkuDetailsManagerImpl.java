/*
 * Keeps in-memory caches filled by asynchronous Play Billing queries: in-app and subscription
 * product details keyed by product id, plus lists of owned in-app purchases and subscriptions.
 * loadSkuDetails starts four separate queries whose listeners write into these caches. The getters
 * return whatever has arrived so far, which is null or empty before that. In-app ids come from
 * Config.products_pagos and subscription ids from Config.subscriptionEntities. The owned lists
 * keep only purchases in the PURCHASED state.
 */
package com.fennenex.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Config;
import com.fennenex.lib.data.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class SkuDetailsManagerImpl implements SkuDetailsManager {

    private BillingClient billingClient;

    /**
     * Written by query listeners and read by getters; entries are replaced per product id and
     * never removed.
     */
    private Map<String, ProductDetails> cacheProductDetails;
    private Map<String, ProductDetails> cacheSubscriptionsProductDetails;
    private Map<String, Purchase> cachePurchase;
    /**
     * Only appended to by the owned-purchases query; it is never cleared here.
     */
    private List<Purchase> ownedPurchases;
    private List<Purchase> ownedSubscriptions;

    public SkuDetailsManagerImpl(final BillingClient billingClient){
        this.billingClient = billingClient;
        cacheProductDetails = new HashMap<>();
        cacheSubscriptionsProductDetails = new HashMap<>();
        cachePurchase = new HashMap<>();
        ownedPurchases = new ArrayList<>();
        ownedSubscriptions = new ArrayList<>();
    }

    @Nullable
    @Override
    public ProductDetails getSkuDetails(String sku) {
        return cacheProductDetails.get(sku);
    }

    @Nullable
    @Override
    public ProductDetails getSubscriptionSkuDetails(String sku) {
        return cacheSubscriptionsProductDetails.get(sku);
    }

    @Override
    public List<Purchase> getOwnedSubscriptions() {
        // Returns the live list rather than a copy, so callers see later additions.
        return ownedSubscriptions;
    }

    @Override
    public void loadSkuDetails() {
        // All four queries are started one after another without waiting, and their listeners may
        // run in any order.
        loadInAppSkuDetails();
        loadSubscriptionsDetails();
        loadOwnedPurchases();
        loadOwnedSubscriptions();
    }

    @Override
    public List<Purchase> getOwnedPurchases() {
        return ownedPurchases;
    }

    private void loadSubscriptionsDetails() {
        // With no subscriptions configured, no query is sent and the subscription cache stays as
        // it is.
        if(Config.subscriptionEntities == null || Config.subscriptionEntities.isEmpty()) return;

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        for (SubscriptionEntity subscriptionEntity : Config.subscriptionEntities) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(subscriptionEntity.getSku())
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();

            products.add(product);
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        ProductDetailsResponseListener listener = (billingResult, productDetailsList) -> {
            // The response code is not checked; only products returned in the list are cached, so
            // ids the store does not return stay absent.
            for (ProductDetails productDetails : productDetailsList) {
                cacheSubscriptionsProductDetails.put(productDetails.getProductId(), productDetails);
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    private void loadInAppSkuDetails() {
        // Nothing is queried when products_pagos is null or empty.
        if(Config.products_pagos == null || Config.products_pagos.length() == 0) return;

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        List<String> productList = obtainProductList();

        for (String id : productList) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            products.add(product);
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        ProductDetailsResponseListener listener = (billingResult, productDetailsList) -> {
           for(ProductDetails productDetails : productDetailsList){
               cacheProductDetails.put(productDetails.getProductId(), productDetails);
           }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }

    private List<String> obtainProductList() {
        List<String> productList = new ArrayList<>();

        for (int i = 0; i < Config.products_pagos.length(); i++) {
            // Reads the product field of entry i. Blank products are skipped, so three entries
            // with one blank give two ids.
            String product = Data.getInstance(Config.products_pagos).getJSONObject(i).getString("product").toString();

            if(product.isEmpty()) continue;

            productList.add(product);
        }

        return productList;
    }

    private void loadOwnedPurchases(){
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        PurchasesResponseListener listener = (billingResult, purchases) -> {
            // Pending and other non-PURCHASED purchases are skipped, so only completed purchases
            // are listed as owned.
            if (purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;

                    ownedPurchases.add(purchase);
                }
            }
        };

        billingClient.queryPurchasesAsync(params, listener);
    }

    private void loadOwnedSubscriptions() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        PurchasesResponseListener listener = (billingResult, purchases) -> {
            if (purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                    // Uses the same PURCHASED-only filter as owned in-app purchases.
                    ownedSubscriptions.add(purchase);
                }
            }
        };

        billingClient.queryPurchasesAsync(params, listener);
    }



}
