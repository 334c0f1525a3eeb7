package com.fennenex.core.subscriptions.presenter;

import com.android.billingclient.api.Purchase;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.presenter.BasePresenter;

/**
 * Actions the subscriptions list screen forwards to its presenter. It is the list counterpart of
 * SubscriptionFragmentPresenter; here a buy click names the chosen subscription.
 */
public interface SubscriptionsFragmentPresenter extends BasePresenter {

    void onUIFullyLoaded();

    void onCloseButtonClick();

    void onBillingInitialized();

    void onBillingError();

    void onProductPurchased(final String purchaseItemId, final Purchase purchase);

    void onBuyableSubscriptionButtonClick(SubscriptionEntity subscriptionEntity);
}
