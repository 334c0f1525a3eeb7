/*
 * Shows the subscriptions the user can buy in a vertical RecyclerView, with an empty-state text.
 * onCreateView builds the adapter and looks up the empty view. Rows arrive later through
 * OnBuyableSubscriptionsUpdate events. Those events are received only while the fragment is
 * registered on the default EventBus, between onStart and onStop.
 */
package com.fennenex.core.subscriptions.adapter.fragments.buyablesubscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.subscriptions.adapter.fragments.buyablesubscriptions.adapter.BuyableSubscriptionsAdapter;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionsUpdate;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

/**
 * Page of the subscriptions pager with the subscriptions the user can buy, filled from
 * OnBuyableSubscriptionsUpdate; a buy button posts OnBuyableSubscriptionButtonClick.
 */
public class BuyableSubscriptionsFragment extends Fragment {

    private BuyableSubscriptionsAdapter adapter;
    private TextView tvEmpty;

    public static BuyableSubscriptionsFragment newInstance() {
        return new BuyableSubscriptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscriptions_page, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.subscriptions_page_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BuyableSubscriptionsAdapter();
        recyclerView.setAdapter(adapter);
        tvEmpty = view.findViewById(R.id.subscriptions_page_tv_empty);
        // The text is set here, but its visibility is decided only by an update event; until one
        // arrives it keeps the layout's visibility.
        tvEmpty.setText(Lang.get("subscription", "no_subscriptions_available"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView runs before onStart, so adapter and tvEmpty already exist when the first
        // event is delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no event reaches the fragment once it begins
        // stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this method by its name and runs it on the main thread, so touching views
     * here is allowed. The empty text is shown only for an empty list: 0 entries make it visible,
     * and 3 entries hide it.
     */
    public void onEventMainThread(OnBuyableSubscriptionsUpdate event) {
        adapter.renderItems(event.getSubscriptionEntities());
        tvEmpty.setVisibility(event.getSubscriptionEntities().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
