/*
 * Each PurchasingService callback is turned into one or a few calls on the manager given to the
 * constructor. Apart from that manager and a log tag, the listener keeps no state. Successful
 * purchase and update responses set the user on the manager before handleReceipt runs for any of
 * their receipts.
 */
package com.fennenex.inapppurchasingamazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.fennenex.tools.Functions;

/**
 * Receives the answers of PurchasingService and hands them to the AmazonIAPManager: the current
 * user, the purchasable products, and the receipts of purchases to grant. Any status other than
 * SUCCESSFUL leaves the user unknown, the products disabled and the purchase failed.
 */
public class AmazonIAPListener implements PurchasingListener {

    private static final String TAG = "AmazonIAPListener";
    /**
     * Set once in the constructor; every callback delegates to it.
     */
    private final AmazonIAPManager iapManager;

    public AmazonIAPListener(final AmazonIAPManager iapManager) {
        this.iapManager = iapManager;
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        Functions.myLog(TAG, "onUserDataResponse: " + response.getRequestStatus());
        // Only SUCCESSFUL reads the user data. Any other status passes null for both the id and
        // the marketplace.
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                iapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());
                break;
            case FAILED:
            case NOT_SUPPORTED:
            default:
                iapManager.setAmazonUserId(null, null);
                break;
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        Functions.myLog(TAG, "onProductDataResponse: " + response.getRequestStatus());
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                // The returned products are enabled before the unavailable SKUs of the same
                // response are disabled.
                iapManager.enablePurchaseForSkus(response.getProductData());
                iapManager.disablePurchaseForSkus(response.getUnavailableSkus());
                break;
            case FAILED:
            case NOT_SUPPORTED:
            default:
                // A failed product query disables every purchase, not just the SKUs that were
                // asked for.
                iapManager.disableAllPurchases();
                break;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        Functions.myLog(TAG, "onPurchaseResponse: " + response.getRequestStatus());
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                final Receipt receipt = response.getReceipt();
                // The user data of the response is recorded first and then passed again with the
                // receipt.
                iapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());
                iapManager.handleReceipt(receipt, response.getUserData());
                break;
            // These statuses handle no receipt and only call purchaseFailed.
            case ALREADY_PURCHASED:
            case INVALID_SKU:
            case FAILED:
            case NOT_SUPPORTED:
            default:
                iapManager.purchaseFailed();
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        Functions.myLog(TAG, "onPurchaseUpdatesResponse: " + response.getRequestStatus());
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                iapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());
                // Receipts are handled in the order the response lists them, each with the one
                // user data of this response.
                for (final Receipt receipt : response.getReceipts()) {
                    iapManager.handleReceipt(receipt, response.getUserData());
                }
                // Pages on until every receipt since the last request has been delivered.
                if (response.hasMore()) {
                    // With false, only changes since the last request are returned, and the next
                    // page comes back into this same method.
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
            default:
                // A failed update query disables all purchases, as a failed product query does,
                // and does not call purchaseFailed.
                iapManager.disableAllPurchases();
                break;
        }
    }
}
