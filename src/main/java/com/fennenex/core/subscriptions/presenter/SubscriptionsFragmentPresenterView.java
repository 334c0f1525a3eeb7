package com.fennenex.core.subscriptions.presenter;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.presenter.BaseView;

/**
 * Screen operations used by SubscriptionsFragmentPresenterImpl: the billing members it shares with
 * SubscriptionFragmentPresenterView, plus launchVipShow. setView casts the given BaseView to this
 * type.
 */
public interface SubscriptionsFragmentPresenterView extends BaseView {

    void closeFragment();

    void setHeaderTitle(String title);

    /**
     * When this is false, the presenter never queries product details or purchases.
     */
    boolean isBillingManagerInitialized();

    /**
     * Returns null when there is no purchase for the sku. The presenter treats null as not
     * subscribed.
     */
    Purchase getTransactionDetails(String sku);

    /**
     * Returns null when the store has no details. Such products are skipped.
     */
    ProductDetails fetchSubscriptionDetails(String productId);

    void launchPurchaseFlow(String purchaseItemId);

    void launchVipShow();
}
