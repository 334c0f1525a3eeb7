/*
 * Finishes login once billing data is available: each configured subscription is priced from its
 * product details, and subscriptions with a purchase on record are sent to UpdateSubscription as
 * purchase JSON. Home is launched right away when there is nothing to send, or after that update
 * succeeds. receivedData and firstLogin are stored so the asynchronous success callback can pass
 * them on. setView must run first, since every step calls the view.
 */
package com.fennenex.core.login.presenter;

import android.util.Pair;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.core.subscriptions.interactor.UpdateSubscription;
import com.fennenex.core.subscriptions.interactor.UpdateSubscriptionImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Config;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenterImpl implements LoginPresenter, UpdateSubscription.Callback {
    private LoginView view;
    private UpdateSubscription updateSubscription;
    private JSONObject receivedData;
    private boolean firstLogin;

    public LoginPresenterImpl() {
        updateSubscription = new UpdateSubscriptionImpl();
    }

    @Override
    public void initialize() {}

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LoginView) view;
    }

    @Override
    public void updateSubscriptions(JSONObject receivedData, boolean firstLogin) {
        view.refreshBillingManager();
        view.hideLoading();
        this.receivedData = receivedData;
        this.firstLogin = firstLogin;

        // first holds priced subscriptions with no purchase, second those with one; only second
        // decides whether an update is needed.
        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> data = obtainSubscriptions();
        List<SubscriptionEntity> entitiesToUpdate = data.second;
        if (!entitiesToUpdate.isEmpty()) {
            updateSubscriptions(entitiesToUpdate);
            return;
        }

        view.launchHome(receivedData, firstLogin);
    }

    private Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> obtainSubscriptions() {
        Pair<List<SubscriptionEntity>, List<SubscriptionEntity>> data = new Pair<>(new ArrayList<>(), new ArrayList<>());

        // A SKU whose product details come back null is skipped and lands in neither list.
        for (SubscriptionEntity entity : Config.subscriptionEntities) {
            ProductDetails productDetails = view.fetchSubscriptionDetails(entity.getSku());
            if (productDetails == null) {
                continue;
            }

            // The displayed price is taken from the first pricing phase of the first offer.
            final ProductDetails.PricingPhase pricingPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            entity.setPrice(pricingPhase.getFormattedPrice());


            Purchase transaction = view.getTransactionDetails(entity.getSku());
            if (transaction != null) {
                data.second.add(entity);
            } else {
                data.first.add(entity);
            }
        }

        return data;
    }

    private void updateSubscriptions(List<SubscriptionEntity> entitiesToUpdate) {
        List<String> purchases = new ArrayList<>();
        // Purchases are looked up again per SKU; with two owned subscriptions, execute receives
        // two JSON strings in one call.
        for (SubscriptionEntity entity : entitiesToUpdate) {
            Purchase transactionDetails = view.getTransactionDetails(entity.getSku());
            if (transactionDetails == null) {
                continue;
            }
            purchases.add(transactionDetails.getOriginalJson());
        }

        // The loading indicator shown here is hidden in onUpdateSubscriptionSuccess before
        // navigation.
        view.showLoading();
        updateSubscription.execute(purchases, this);
    }

    @Override
    public void onUpdateSubscriptionSuccess() {
        view.hideLoading();
        view.launchHome(receivedData, firstLogin);
    }
}
