/*
 * Hosts a tabbed set of subscription pages in a ViewPager and forwards taps, subscribe events and
 * billing events to a presenter. initializeFragment builds the adapter and the presenter and
 * registers the fragment as the billing callback. The presenter is then initialized, the close
 * listener is hooked, and onUIFullyLoaded runs after a 100 ms post. Subscribe taps arrive through
 * onEventMainThread with the chosen subscription entity. launchVipShow switches to the VIP show
 * screen when the presenter asks.
 */
package com.fennenex.core.subscriptions;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.subscriptions.adapter.SubscriptionsHostAdapter;
import com.fennenex.core.subscriptions.adapter.SubscriptionsViewPagerFragmentFactory;
import com.fennenex.core.subscriptions.model.events.OnBuyableSubscriptionButtonClick;
import com.fennenex.core.subscriptions.presenter.SubscriptionsFragmentPresenter;
import com.fennenex.core.subscriptions.presenter.SubscriptionsFragmentPresenterImpl;
import com.fennenex.core.subscriptions.presenter.SubscriptionsFragmentPresenterView;
import com.fennenex.core.vip.vipshow.VipShowFragment;
import com.fennenex.nfl.R;

import javax.annotation.Nonnull;

public class SubscriptionsFragment extends CommonFragment implements SubscriptionsFragmentPresenterView, BillingManagerCallback {

    private SubscriptionsFragmentViewHolder viewHolder;
    private SubscriptionsFragmentPresenter presenter;
    private SubscriptionsHostAdapter adapter;

    public SubscriptionsFragment() {

    }

    public static SubscriptionsFragment newInstance() {
        return new SubscriptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabAppTheme));
        View rootView = inflater.inflate(R.layout.subscriptions, container, false);
        viewHolder = new SubscriptionsFragmentViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();

        hookListeners();

        // The call runs at least 100 ms later, after the adapter, presenter and listeners are in
        // place.
        viewHolder.itemView.postDelayed(() -> presenter.onUIFullyLoaded(), 100);
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener((v) -> presenter.onCloseButtonClick());
    }

    private void initializeFragment() {
        // The adapter is built before the presenter, so the pager already has its pages when the
        // presenter initializes.
        initializeAdapter();
        presenter = new SubscriptionsFragmentPresenterImpl();
        presenter.setView(this);
        miInterfaz.getBillingManager().attachCallback(this);
    }

    private void initializeAdapter() {
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle instead of
        // the activity's.
        adapter = new SubscriptionsHostAdapter(getChildFragmentManager(), new SubscriptionsViewPagerFragmentFactory());
        viewHolder.viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in sync.
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Detaches before destruction, matching attachCallback in initializeFragment.
        miInterfaz.getBillingManager().deattachCallback(this);
        super.onDestroyView();
    }

    @Override
    public void setHeaderTitle(String title) {
        viewHolder.tvHeaderTitle.setText(title);
    }

    @Override
    public ProductDetails fetchSubscriptionDetails(String productId) {
        return miInterfaz.getBillingManager().getSubscriptionDetails(productId);
    }

    @Override
    public Purchase getTransactionDetails(String productId) {
        return miInterfaz.getBillingManager().getSubscriptionPurchase(productId);
    }

    /**
     * Not an override; it handles OnBuyableSubscriptionButtonClick events by passing the
     * subscription entity from a page on to the presenter.
     */
    public void onEventMainThread(OnBuyableSubscriptionButtonClick subscribeButtonClick) {
        presenter.onBuyableSubscriptionButtonClick(subscribeButtonClick.getSubscriptionEntity());
    }

    @Override
    public void launchPurchaseFlow(String productId) {
        miInterfaz.getBillingManager().launchSubscribeFlow(productId);
    }

    @Override
    public boolean isBillingManagerInitialized() {
        return miInterfaz.getBillingManager().isInitialized();
    }

    @Override
    public void launchVipShow() {
        miInterfaz.cambiarDeFragment(VipShowFragment.newInstance());
    }


    @Override
    public void onProductPurchased(String productCode, Purchase purchase) {
        presenter.onProductPurchased(productCode, purchase);
    }

    @Override
    public void onProductConsumed(boolean success, @Nonnull Purchase purchase, String token) {

    }

    @Override
    public void onBillingError(int code, Throwable t) {
        // Only the fact of an error reaches the presenter; the code and the cause are dropped.
        presenter.onBillingError();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        presenter.onBillingInitialized();
    }
}
