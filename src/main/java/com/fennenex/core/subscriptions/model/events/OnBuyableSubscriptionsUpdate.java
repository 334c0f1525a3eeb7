package com.fennenex.core.subscriptions.model.events;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;

import java.util.List;

/**
 * Posted on the default EventBus by the subscriptions presenter with the current list; the pages
 * of the subscriptions pager render it.
 */
public class OnBuyableSubscriptionsUpdate {

    private final List<SubscriptionEntity> subscriptionEntities;

    public OnBuyableSubscriptionsUpdate(List<SubscriptionEntity> subscriptionEntities) {
        this.subscriptionEntities = subscriptionEntities;
    }

    public List<SubscriptionEntity> getSubscriptionEntities() {
        return subscriptionEntities;
    }
}
