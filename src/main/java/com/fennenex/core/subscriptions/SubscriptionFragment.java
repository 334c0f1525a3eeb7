/*
 * Shows a single subscription offer and forwards user taps and billing events to a presenter,
 * which decides what to display through this class's setter and show/hide methods. Setup happens
 * in onActivityCreated in a fixed order: the presenter is created and bound, the fragment
 * registers as the billing manager's callback, the presenter is initialized, the listeners are
 * hooked, and after a 100 ms post the presenter learns the UI is loaded. Billing queries and the
 * purchase flow go through the host's billing manager. onDestroyView detaches the callback again.
 */
package com.fennenex.core.subscriptions;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Ayuda;
import com.fennenex.core.subscriptions.presenter.SubscriptionFragmentPresenter;
import com.fennenex.core.subscriptions.presenter.SubscriptionFragmentPresenterImpl;
import com.fennenex.core.subscriptions.presenter.SubscriptionFragmentPresenterView;
import com.fennenex.nfl.R;

public class SubscriptionFragment extends CommonFragment implements SubscriptionFragmentPresenterView, BillingManagerCallback {
    private SubscriptionFragmentViewHolder viewHolder;
    private SubscriptionFragmentPresenter presenter;

    public SubscriptionFragment() {

    }

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the TabAppTheme style laid over the activity's context, so this layout
        // takes that theme whatever the host's theme is.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabAppTheme));
        View rootView = inflater.inflate(R.layout.subscription, container, false);
        // The view holder finds every child view once, and every setter below reads it, so those
        // setters must only run after onCreateView.
        viewHolder = new SubscriptionFragmentViewHolder(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initializeFragment creates the presenter that initialize,
        // hookListeners and the delayed call all use.
        initializeFragment();
        presenter.initialize();

        hookListeners();

        // The lambda runs on the UI thread at least 100 ms later, after this setup has finished.
        viewHolder.view.postDelayed(() -> presenter.onUIFullyLoaded(), 100);
    }

    private void hookListeners() {
        // Each tap only forwards to the presenter; no decision is made in the fragment.
        viewHolder.ivClose.setOnClickListener((v) -> presenter.onCloseButtonClick());
        viewHolder.btnLegal.setOnClickListener((v) -> presenter.onLegalButtonClick());
        viewHolder.btnPrivacy.setOnClickListener((v) -> presenter.onPrivacyButtonClick());
        viewHolder.viewSubscribeButton.setOnClickListener(v -> presenter.onBuyableSubscriptionButtonClick());

    }

    private void initializeFragment() {
        presenter = new SubscriptionFragmentPresenterImpl();
        presenter.setView(this);
        // Registers for billing events; onDestroyView undoes this with deattachCallback.
        miInterfaz.getBillingManager().attachCallback(this);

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
    public void setBackgroundImage(int resourceId) {
        viewHolder.ivBackground.setImageResource(resourceId);
    }

    @Override
    public void setHeaderTitle(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void setHeaderSubtitle(String subtitle) {
        viewHolder.tvSubtitle.setText(subtitle);
    }

    @Override
    public void showTextNoSubscriptionsAvailable(String TextNoSubscriptionsAvailable) {
        // Hides the offer's elements first, so the message is shown in place of the offer instead
        // of on top of it.
        hideAllSubscriptionElements();
        viewHolder.tvNoSubscriptionsAvailable.setText(TextNoSubscriptionsAvailable);
        viewHolder.tvNoSubscriptionsAvailable.setVisibility(View.VISIBLE);
    }

    private void hideAllSubscriptionElements() {
        hideMedal();
        hideViewSubscribeButton();
        hideRemainingTimeView();

        // GONE removes these from the layout, while the header items below use INVISIBLE and keep
        // their space.
        viewHolder.rewardsView.setVisibility(View.GONE);
        viewHolder.btnLegal.setVisibility(View.GONE);
        viewHolder.btnPrivacy.setVisibility(View.GONE);
        viewHolder.tvAdvice.setVisibility(View.GONE);
        viewHolder.tvRewardsAdvice.setVisibility(View.GONE);

        hideBoxTitle();
        viewHolder.tvTitle.setVisibility(View.INVISIBLE);
        viewHolder.tvSubtitle.setVisibility(View.INVISIBLE);
        viewHolder.ivCrown.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showHeaderSubtitle() {
        viewHolder.tvSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeaderSubtitle() {
        // Uses GONE, so the subtitle's space collapses, unlike hideAllSubscriptionElements, which
        // makes it INVISIBLE.
        viewHolder.tvSubtitle.setVisibility(View.GONE);
    }

    @Override
    public void showBoxTitle() {
        viewHolder.ivBoxTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBoxTitle() {
        // INVISIBLE keeps the title box's space in the layout.
        viewHolder.ivBoxTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCoinsText(CharSequence text, TextView.BufferType type) {
        // The buffer type is passed through so the presenter can supply spannable or styled text.
        viewHolder.tvCoins.setText(text, type);
    }

    @Override
    public void setCashText(CharSequence text, TextView.BufferType type) {
        viewHolder.tvCash.setText(text, type);
    }

    @Override
    public void setPowerups(String powerups) {
        viewHolder.tvPowerups.setText(powerups);
    }

    @Override
    public void setMorePrizesText(String morePrizesText) {
        viewHolder.tvMorePrizes.setText(morePrizesText);
    }

    @Override
    public void showMedal() {
        // The medal image and its text are always shown and hidden together.
        viewHolder.ivMedal.setVisibility(View.VISIBLE);
        viewHolder.tvTextMedal.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMedal() {
        viewHolder.ivMedal.setVisibility(View.INVISIBLE);
        viewHolder.tvTextMedal.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMedalText(String medalText) {
        viewHolder.tvTextMedal.setText(medalText);
    }

    @Override
    public void showRemainingTimeView() {
        // The time box and its title toggle together; the value and unit texts are set separately.
        viewHolder.viewRemainingTime.setVisibility(View.VISIBLE);
        viewHolder.tvRemainingTimeTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRemainingTimeView() {
        viewHolder.viewRemainingTime.setVisibility(View.INVISIBLE);
        viewHolder.tvRemainingTimeTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTitleRemainingTime(String title) {
        viewHolder.tvRemainingTimeTitle.setText(title);
    }

    @Override
    public void setRemainingTime(String remainingTime) {
        viewHolder.tvRemainingTime.setText(remainingTime);
    }

    @Override
    public void setRemainingTimeUnit(String timeUnit) {
        viewHolder.tvRemainingTimeUnit.setText(timeUnit);
    }

    @Override
    public void setSubscribeButtonTitle(String title) {
        viewHolder.tvTitleSubscribeButton.setText(title);
    }

    @Override
    public void setSubscribeButtonSubtitle(String subtitle) {
        viewHolder.tvSubtitleSubscribeButton.setText(subtitle);
    }

    @Override
    public void showViewSubscribeButton() {
        // The clickable container and its background image toggle together.
        viewHolder.viewSubscribeButton.setVisibility(View.VISIBLE);
        viewHolder.ivBgSubscribeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideViewSubscribeButton() {
        viewHolder.viewSubscribeButton.setVisibility(View.INVISIBLE);
        viewHolder.ivBgSubscribeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLegalButtonText(String text) {
        viewHolder.btnLegal.setText(text);
    }

    @Override
    public void setPrivacyButtonText(String text) {
        viewHolder.btnPrivacy.setText(text);
    }

    @Override
    public void setAdviceText(String adviceText) {
        viewHolder.tvAdvice.setText(adviceText);
    }

    @Override
    public void setRewardsAdviceText(String text) {
        viewHolder.tvRewardsAdvice.setText(text);
    }

    @Override
    public ProductDetails fetchSubscriptionDetails(String productId) {
        // Returns whatever the billing manager holds for this product id; nothing is cached here.
        return miInterfaz.getBillingManager().getSubscriptionDetails(productId);
    }

    @Override
    public Purchase getTransactionDetails(String productId) {
        return miInterfaz.getBillingManager().getSubscriptionPurchase(productId);
    }

    @Override
    public void launchPurchaseFlow(String productId) {
        // Results come back through the callback methods below, which were registered in
        // initializeFragment.
        miInterfaz.getBillingManager().launchSubscribeFlow(productId);
    }

    @Override
    public boolean isBillingManagerInitialized() {
        return miInterfaz.getBillingManager().isInitialized();
    }

    @Override
    public void showPrivacyOverlay() {
        // Both the privacy and legal overlays reuse the Ayuda fragment, picked by the arguments 2
        // and 3.
        miInterfaz.cambiarDeFragment(Ayuda.newInstance(2));
    }

    @Override
    public void showLegalOverlay() {
        miInterfaz.cambiarDeFragment(Ayuda.newInstance(3));
    }

    @Override
    public void onDestroyView() {
        // Detaches before the view is destroyed, so billing callbacks stop reaching this
        // fragment's views.
        miInterfaz.getBillingManager().deattachCallback(this);
        super.onDestroyView();

    }

    @Override
    public void onProductPurchased(String productCode, Purchase purchase) {
        // Purchase results are passed on unchanged; the presenter decides what to show.
        presenter.onProductPurchased(productCode, purchase);
    }

    @Override
    public void onProductConsumed(boolean success, Purchase purchase, String token) {

    }

    @Override
    public void onBillingError(int code, Throwable t) {
        // The error code and throwable are dropped; the presenter learns only that an error
        // happened.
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
