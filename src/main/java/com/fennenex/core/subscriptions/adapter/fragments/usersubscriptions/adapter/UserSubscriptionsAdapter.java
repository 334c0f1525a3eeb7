/*
 * Feeds a RecyclerView with one row per SubscriptionEntity. Each row inflates
 * user_subscription_item and is filled by UserSubscriptionsAdapterViewHolder from its entity, and
 * rows appear only once renderItems supplies entities.
 */
package com.fennenex.core.subscriptions.adapter.fragments.usersubscriptions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class UserSubscriptionsAdapter extends RecyclerView.Adapter<UserSubscriptionsAdapterViewHolder> {

    private List<SubscriptionEntity> subscriptionEntities = new ArrayList<>();

    @Override
    public UserSubscriptionsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the item layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_subscription_item, parent, false);
        return new UserSubscriptionsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserSubscriptionsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(subscriptionEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return subscriptionEntities.size();
    }

    /**
     * Stores the given list reference itself, not a copy, and notifyDataSetChanged makes the
     * RecyclerView rebind every visible row from it.
     */
    public void renderItems(List<SubscriptionEntity> subscriptionEntities) {
        this.subscriptionEntities = subscriptionEntities;
        notifyDataSetChanged();
    }
}
