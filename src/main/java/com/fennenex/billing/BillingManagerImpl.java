/*
 * Wraps a Play Billing client bound to an activity and reports purchase results to registered
 * BillingManagerCallback listeners. All product and ownership lookups go to a
 * SkuDetailsManagerImpl cache. The constructor builds the client and starts its connection, and
 * the cache loads only once setup finishes, so lookups return null or empty results until those
 * asynchronous queries answer. Launching a flow reports back through onPurchasesUpdated, which
 * turns purchases into onProductPurchased calls, while consumePurchase reports through
 * onProductConsumed. The callbacks list is shared by all these paths and cleared by onDestroy.
 */
package com.fennenex.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fennenex.attribution.AttributionManager;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class BillingManagerImpl implements BillingManager, PurchasesUpdatedListener {

    private static final String TAG = "InAppBilling";
    /**
     * Listeners for purchases, consume results and billing errors; duplicates are allowed, so a
     * callback attached twice is notified twice, and remove drops only one occurrence.
     */
    private final List<BillingManagerCallback> callbacks;
    private final Activity activity;
    private BillingClient billingClient;
    /**
     * Created together with billingClient and built on it; it holds the cached details and owned
     * purchases used by every lookup here.
     */
    private SkuDetailsManager skuDetailsManager;

    public BillingManagerImpl(final Activity activity) {
        this.activity = activity;
        callbacks = new ArrayList<>();
        // The connection starts asynchronously, so the client may not be ready when the
        // constructor returns; isInitialized reports readiness.
        initializedBillingClient();
    }

    private void initializedBillingClient() {
        // This object is registered as the purchases listener, so results of launchBillingFlow
        // arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        skuDetailsManager = new SkuDetailsManagerImpl(billingClient);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.v(TAG, String.format("onBillingSetupFinished | Code: %s - Message: %s", billingResult.getResponseCode(), billingResult.getDebugMessage()));
                // The cache load runs whatever the response code is, so a failed setup still
                // starts the queries.
                skuDetailsManager.loadSkuDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; no reconnection is started here.
                Log.v(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onDestroy() {
        callbacks.clear();
        // Callbacks are cleared first, so any result that arrives after this point reaches no
        // listener.
        billingClient.endConnection();
    }

    @Override
    public void attachCallback(BillingManagerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void deattachCallback(BillingManagerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public ProductDetails getSubscriptionDetails(String sku) {
        return skuDetailsManager.getSubscriptionSkuDetails(sku);
    }

    @Override
    public Purchase getSubscriptionPurchase(String sku) {
        List<Purchase> ownedSubscriptions = skuDetailsManager.getOwnedSubscriptions();
        for (Purchase purchase : ownedSubscriptions) {
            // Only the first product id of each purchase is compared. Returns null when nothing
            // matches, which includes the time before owned subscriptions have loaded.
            if (sku.equals(purchase.getProducts().get(0))) {
                return purchase;
            }
        }

        return null;
    }

    @Override
    public void launchSubscribeFlow(String sku) {
        ProductDetails productDetails = skuDetailsManager.getSubscriptionSkuDetails(sku);
        // A missing cache entry gives null, which the private launcher reports as DEVELOPER_ERROR.
        // Unlike launchPurchaseFlow, no analytics event is sent here.
        launchPurchaseFlow(productDetails);
    }

    @Override
    public boolean isInitialized() {
        return billingClient.isReady();
    }

    @Override
    public ProductDetails getPurchaseDetails(String skuSelect) {
        return skuDetailsManager.getSkuDetails(skuSelect);
    }

    @Override
    public void launchPurchaseFlow(String skuSelect) {
        // The design event is sent before the lookup, so it is recorded even when no details exist
        // for skuSelect.
        GameAnalytics.addDesignEvent("purchase_initiation");
        ProductDetails productDetails = skuDetailsManager.getSkuDetails(skuSelect);
        launchPurchaseFlow(productDetails);
    }


    /**
     * Shared by both public launchers. Each failure before launch is reported at once through
     * onPurchasesUpdated with DEVELOPER_ERROR, which reaches the listeners as onBillingError.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {

        if (productDetails == null) {
            onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).build(), null);
            return;
        }

        ImmutableList productDetailsParamsList;

        // "subs" is the library's subscription product type; subscriptions are launched with an
        // offer token, while one-time products are not.
        if (productDetails.getProductType().equals("subs")) {
            if (productDetails.getSubscriptionOfferDetails() == null) {
                onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).build(), null);
                return;
            }
            // Only the first listed offer is used, so any other offer of the product is never
            // chosen.
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
            );
        } else {
            productDetailsParamsList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
        }


        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The launch result is not checked here; the outcome arrives later through
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public List<String> listOwnedProducts() {
        List<String> owns = new ArrayList<>();

        List<Purchase> purchases = skuDetailsManager.getOwnedPurchases();
        for (Purchase purchase : purchases) {
            // Adds one entry per cached owned purchase, taken from its first product id; the list
            // is empty until owned purchases have loaded.
            owns.add(purchase.getProducts().get(0));
        }

        return owns;
    }

    @Override
    public Purchase getPurchase(String sku) {
        List<Purchase> ownedPurchases = skuDetailsManager.getOwnedPurchases();
        for (Purchase purchase : ownedPurchases) {
            // Matches on the first product id only; returns null when the cache has no match.
            if (sku.equals(purchase.getProducts().get(0))) {
                return purchase;
            }
        }

        return null;
    }

    @Override
    public void consumePurchase(final Purchase purchase, final String referencia) {

        // The purchase token identifies this purchase to the billing service for the consume.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The listener captures purchase and referencia, so the callbacks get the caller's values
        // and not only the token the service returns.
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {

            boolean isSuccess = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

            for (BillingManagerCallback callback : callbacks) {
                // A failed consume is passed as false, not as a billing error, so each listener
                // decides how to handle it.
                callback.onProductConsumed(isSuccess, purchase, referencia);
            }

        };

        billingClient.consumeAsync(consumeParams, listener);
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // A response of OK with a null list skips this branch and falls to the last one, where it
        // is reported as an error.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancellation is only tracked for attribution; listeners are not told.
            AttributionManager.getInstance().trackEvent("transaction_cancelled");
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // On ITEM_ALREADY_OWNED, every cached owned purchase is replayed to the listeners as
            // purchased.
            consumeOwnedItems();
        } else {
            for (BillingManagerCallback callback : callbacks) {
                callback.onBillingError(billingResult.getResponseCode(), new Throwable(billingResult.getDebugMessage()));
            }
        }
    }

    /**
     * Consumes nothing itself; it passes each cached owned purchase to handlePurchase.
     */
    private void consumeOwnedItems() {
        List<Purchase> purchases = skuDetailsManager.getOwnedPurchases();
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    private void handlePurchase(final Purchase purchase) {
        for (BillingManagerCallback callback : callbacks) {
            // Listeners get the first product id with the purchase. The purchase state is not
            // checked here, so any purchase the flow returns is passed on.
            callback.onProductPurchased(purchase.getProducts().get(0), purchase);
        }
    }

    @Override
    public void loadSkuDetails() {
        // Re-runs all cache queries; the owned lists in the cache are appended to, not replaced.
        skuDetailsManager.loadSkuDetails();
    }
}
