/*
 * Renders the buyable subscriptions as rows. renderItems swaps in a new list and redraws every
 * row. Each bound row shows a localized title, the coin and cash rewards, the price text and a buy
 * button. A button press posts OnBuyableSubscriptionButtonClick with that row's entity on the
 * default EventBus, so the adapter holds no reference to the screen that handles the purchase.
 */
package com.fennenex.core.subscriptions.adapter.fragments.buyablesubscriptions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionButtonClick;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * One row per subscription the user can buy: its rewards, its store price and a buy button.
 */
public class BuyableSubscriptionsAdapter extends RecyclerView.Adapter<BuyableSubscriptionsAdapter.ViewHolder> {

    /**
     * Starting with an empty list makes getItemCount return 0 before the first renderItems call.
     * renderItems keeps the given list by reference.
     */
    private List<SubscriptionEntity> subscriptionEntities = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buyable_subscription_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.fillDataInViews(subscriptionEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return subscriptionEntities.size();
    }

    public void renderItems(List<SubscriptionEntity> subscriptionEntities) {
        this.subscriptionEntities = subscriptionEntities;
        // Old and new lists are not compared, so every row is rebound.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvCoins;
        private final TextView tvCash;
        private final TextView tvPrice;
        private final Button btBuy;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.buyable_subscription_item_tv_title);
            tvCoins = itemView.findViewById(R.id.buyable_subscription_item_tv_coins);
            tvCash = itemView.findViewById(R.id.buyable_subscription_item_tv_cash);
            tvPrice = itemView.findViewById(R.id.buyable_subscription_item_tv_price);
            btBuy = itemView.findViewById(R.id.buyable_subscription_item_bt_buy);
        }

        /**
         * Runs on every bind and overwrites each view, so a recycled row never keeps text or a
         * listener from an earlier entity.
         */
        void fillDataInViews(SubscriptionEntity entity) {
            tvTitle.setText(Lang.get("subscription", "title"));
            // Passes the template, then the initial amount, then the daily amount to
            // Functions.replaceText. "%,2d" uses the device locale's grouping separator with a
            // minimum width of 2. In an English locale 1500 gives "1,500", 50 gives "50" and 5
            // gives " 5".
            tvCoins.setText(Functions.replaceText(Lang.get("subscription", "extra_coins"),
                    String.format(Locale.getDefault(), "%,2d", entity.getInitialCoins()),
                    String.format(Locale.getDefault(), "%,2d", entity.getDailyCoins())));
            tvCash.setText(Functions.replaceText(Lang.get("subscription", "extra_cash"),
                    String.format(Locale.getDefault(), "%,2d", entity.getInitialCash()),
                    String.format(Locale.getDefault(), "%,2d", entity.getDailyCash())));
            // The price is shown exactly as the entity supplies it, with no formatting here.
            tvPrice.setText(entity.getPrice());
            btBuy.setText(Lang.get("subscription", "subscribe"));
            // The lambda captures this bind's entity; it is replaced on each bind, so a click
            // always refers to the entity the row currently shows.
            btBuy.setOnClickListener(v -> EventBus.getDefault().post(new OnBuyableSubscriptionButtonClick(entity)));
        }
    }
}
