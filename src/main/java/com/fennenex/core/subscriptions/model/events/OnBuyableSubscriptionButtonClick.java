package com.fennenex.core.subscriptions.model.events;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;

/**
 * Posted when the buy button of a buyable subscription is pressed; SubscriptionsFragment starts
 * the purchase flow for its entity.
 */
public class OnBuyableSubscriptionButtonClick {

    private final SubscriptionEntity subscriptionEntity;

    public OnBuyableSubscriptionButtonClick(SubscriptionEntity subscriptionEntity) {
        this.subscriptionEntity = subscriptionEntity;
    }

    public SubscriptionEntity getSubscriptionEntity() {
        return subscriptionEntity;
    }
}
