/*
 * Declares the events the subscription screen sends its presenter: lifecycle, button clicks, and
 * billing outcomes including a completed purchase with its item id.
 */
package com.fennenex.core.subscriptions.presenter;

import com.android.billingclient.api.Purchase;
import com.fennenex.presenter.BasePresenter;

public interface SubscriptionFragmentPresenter extends BasePresenter {

    void onUIFullyLoaded();

    void onCloseButtonClick();

    void onLegalButtonClick();

    void onPrivacyButtonClick();

    void onBillingInitialized();

    void onBillingError();

    void onProductPurchased(final String purchaseItemId, final Purchase purchase);

    void onBuyableSubscriptionButtonClick();
}
