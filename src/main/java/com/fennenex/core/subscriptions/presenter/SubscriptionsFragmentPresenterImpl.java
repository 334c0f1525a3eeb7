/*
 * Drives a screen listing several subscriptions. Once billing is ready, it splits
 * Config.subscriptionEntities into buyable ones and ones the user already holds, each with its
 * billing price. It posts the two lists as separate EventBus events for whatever subscribes to
 * them. Held purchases are then sent as original JSON to UpdateSubscription. A completed purchase
 * repeats the whole load and then calls launchVipShow.
 */
package com.fennenex.core.subscriptions.presenter;

import android.util.Pair;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.core.subscriptions.interactor.UpdateSubscription;
import com.fennenex.core.subscriptions.interactor.UpdateSubscriptionImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionsUpdate;
import com.fennenex.core.subscriptions.model.events.OnUserSubscriptionsUpdate;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsFragmentPresenterImpl extends BasePresenterImpl
        implements SubscriptionsFragmentPresenter, UpdateSubscription.Callback {

    private SubscriptionsFragmentPresenterView view;

    private UpdateSubscription updateSubscription;

    public SubscriptionsFragmentPresenterImpl() {
        updateSubscription = new UpdateSubscriptionImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (SubscriptionsFragmentPresenterView) view;
    }

    /**
     * Only the header title is set up front; the lists arrive through events after billing
     * answers.
     */
    @Override
    public void initialize() {
        loadTexts();
        view.showLoading();
    }

    @Override
    public void onUIFullyLoaded() {
        if (view.isBillingManagerInitialized()) {
            onBillingInitialized();
        } else {
            // Unlike SubscriptionFragmentPresenterImpl, no message is shown when billing is not
            // ready; loading just stops.
            view.hideLoading();
        }
    }

    private void loadTexts() {
        final String title = Lang.get("subscriptions", "title");

        view.setHeaderTitle(title);
    }

    @Override
    public void onBillingInitialized() {
        view.hideLoading();
        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> pair = obtainSubscriptions();
        // Both events are posted on every load, even when a list is empty.
        EventBus.getDefault().post(new OnBuyableSubscriptionsUpdate(pair.first));
        EventBus.getDefault().post(new OnUserSubscriptionsUpdate(pair.second));

        // Purchases are sent to UpdateSubscription only when the user holds at least one listed
        // subscription.
        if(!pair.second.isEmpty()) {
            updateSubscriptions(pair.second);
        }
    }

    private void updateSubscriptions(List<SubscriptionEntity> entities) {
        List<String> purchases = new ArrayList<>();

        for(SubscriptionEntity entity : entities) {
            final Purchase userTransactionDetails = view.getTransactionDetails(entity.getSku());

            if (userTransactionDetails == null) continue;

            purchases.add(userTransactionDetails.getOriginalJson());
        }

        // The loading shown here is cleared in onUpdateSubscriptionSuccess.
        view.showLoading();
        updateSubscription.execute(purchases, this);
    }

    private Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> obtainSubscriptions() {
        // first collects buyable subscriptions, second the ones the user already holds.
        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> result = new Pair<>(new ArrayList<SubscriptionEntity>(), new ArrayList<SubscriptionEntity>());

        for(SubscriptionEntity subscriptionEntity : Config.subscriptionEntities) {
            ProductDetails productDetails = view.fetchSubscriptionDetails(subscriptionEntity.getSku());

            // Products without billing details land in neither list.
            if(productDetails == null) continue;

            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            ProductDetails.SubscriptionOfferDetails offerDetails = offers.get(0);

            // Writes the first offer's first pricing-phase price onto the Config entity itself.
            subscriptionEntity.setPrice(offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());

            // A held purchase takes precedence over visibility. A purchased product goes to the
            // user's list even when is_visible is not 1, and never also appears as buyable.
            if (view.getTransactionDetails(subscriptionEntity.getSku()) != null) { //Signed Subscription
                result.second.add(subscriptionEntity);
            } else if (subscriptionEntity.isVisible()) { //Buyable subscription
                result.first.add(subscriptionEntity);
            }
        }

        return result;
    }

    @Override
    public void onBillingError() {
        view.hideLoading();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyableSubscriptionButtonClick(SubscriptionEntity subscriptionEntity) {
        view.launchPurchaseFlow(subscriptionEntity.getSku());
    }

    @Override
    public void onUpdateSubscriptionSuccess() {
        // Only stops loading; the lists were posted before the update ran and are not posted again
        // here.
        view.hideLoading();
    }

    @Override
    public void onProductPurchased(String purchaseItemId, Purchase purchase) {
        // Reloading first refreshes both lists, so the new purchase can move to the user's list
        // before launchVipShow runs.
        onBillingInitialized();
        view.launchVipShow();
    }


}
