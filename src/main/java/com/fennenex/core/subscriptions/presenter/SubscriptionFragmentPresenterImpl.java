/*
 * Drives a single-subscription screen. It fills static texts, waits for billing, then builds the
 * list of visible products from Config.subscriptionEntities, each with its billing price. It
 * renders either the subscriber layout (remaining time, medal, no button) or the non-subscriber
 * layout (subtitle, and a subscribe button showing the price). Purchases the user already holds go
 * as original JSON to UpdateSubscription, whose success callback renders again.
 * listOfSubscriptions, subscriptionEntity and isUserSubscribed are set in onBillingInitialized and
 * read by later rendering and clicks, so that method must run first.
 */
package com.fennenex.core.subscriptions.presenter;

import android.text.Html;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.core.subscriptions.interactor.UpdateSubscription;
import com.fennenex.core.subscriptions.interactor.UpdateSubscriptionImpl;
import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubscriptionFragmentPresenterImpl extends BasePresenterImpl
        implements SubscriptionFragmentPresenter, UpdateSubscription.Callback {

    private static final String PARAM1 = "&PARAM1&";
    private static final String PARAM2 = "&PARAM2&";
    private static final String REPLACE_TOKEN = "$$$";
    /**
     * Seconds per day, hour and minute, used by fillRemainingTime to pick the unit shown.
     */
    private static final int DAY_SECONDS = 86400;
    private static final int HOUR_SECONDS = 3600;
    private static final int MINUTE_SECONDS = 60;

    private SubscriptionFragmentPresenterView view;
    /**
     * Last visible entity seen by obtainSubscriptions. Its price fills the subscribe button
     * subtitle.
     */
    private SubscriptionEntity subscriptionEntity;
    private SubscriptionEntity mySubscriptionEntity;
    private List<SubscriptionEntity> listOfSubscriptions;

    /**
     * Overwritten for each product that has billing details, so it reflects the last such product
     * in Config.subscriptionEntities.
     */
    private boolean isUserSubscribed = false;

    private UpdateSubscription updateSubscription;

    public SubscriptionFragmentPresenterImpl() {
        this.updateSubscription = new UpdateSubscriptionImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (SubscriptionFragmentPresenterView) view;
    }

    @Override
    public void initialize() {
        // Static texts are set first. The loading indicator then stays up until onUIFullyLoaded or
        // onBillingInitialized runs.
        fillPrivacyButtonText();
        fillLegalButtonText();
        fillAdvicesTexts();
        view.showLoading();
    }

    @Override
    public void onUIFullyLoaded() {
        // With billing not ready, loading stops and the no-subscriptions message shows.
        if (view.isBillingManagerInitialized()) {
            onBillingInitialized();
        } else {
            view.hideLoading();
            showTextNoSubscriptionsAvailable();
        }
    }

    private void showTextNoSubscriptionsAvailable() {
        String text = Lang.get("subscriptions", "no_buyable_subscriptions");
        view.showTextNoSubscriptionsAvailable(text);
    }

    private List<SubscriptionEntity> obtainSubscriptions() {
        List<SubscriptionEntity> result = new ArrayList<>();

        for(SubscriptionEntity subscriptionEntity : Config.subscriptionEntities) {
            // Products without billing details are skipped, so they neither reach the list nor
            // change any state.
            ProductDetails productDetails = view.fetchSubscriptionDetails(subscriptionEntity.getSku());

            if(productDetails == null) continue;

            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            ProductDetails.SubscriptionOfferDetails offerDetails = offers.get(0);

            // Takes the formatted price of the first pricing phase of the first offer and writes
            // it onto the Config entity itself.
            subscriptionEntity.setPrice(offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());

            final Purchase userTransactionDetails = view.getTransactionDetails(subscriptionEntity.getSku());
            isUserSubscribed = userTransactionDetails != null;

            // Only entities whose is_visible is 1 are listed, but a hidden product can still set
            // isUserSubscribed above.
            if (subscriptionEntity.isVisible()) {
                result.add(subscriptionEntity);
                this.subscriptionEntity = subscriptionEntity;
            }
        }

        return result;
    }

    private void fillSubscriberOrNotInfo() {
        // Each branch shows its own views and hides the other branch's, so a later render after a
        // purchase or update switches layouts completely.
        if (isUserSubscribed) {
            fillSubscriberInfo();
        } else {
            fillNotSubscriberInfo();
        }
    }

    private void fillSubscriberInfo() {
        loadSubscriberTitle();
        fillRemainingTime();
        fillMedal();
        view.hideViewSubscribeButton();
        view.setBackgroundImage(R.drawable.subscription_background_2);
    }

    private void loadSubscriberTitle() {
        String title = Lang.get("vip", "become_vip");
        view.setHeaderTitle(title);
        view.hideHeaderSubtitle();
        view.hideBoxTitle();
    }

    private void fillRemainingTime() {
        view.showRemainingTimeView();
        // The $$$ token is stripped because the number and unit go into their own views.
        String title = Lang.get("subscriptions", "remaining_days").replace(REPLACE_TOKEN, "");
        view.setTitleRemainingTime(title);

        List<SubscriptionEntity> mySubscriptions = Usuario.getInstance().getMySubscriptions();

        // Dashes are set before the empty check, so the view shows placeholders when the user has
        // no stored subscriptions.
        view.setRemainingTime("-");
        view.setRemainingTimeUnit("-");


        if(mySubscriptions.isEmpty()) {
            return;
        }

        // Only the first stored subscription's expiry is shown.
        mySubscriptionEntity = mySubscriptions.get(0);

        int remainingTime = mySubscriptionEntity.getExpiryTime();


        // Integer division picks the largest unit with a nonzero count. 200000 seconds gives 2
        // dias; 5000 gives 0 days, then 1 horas; 90 gives 1 minutos; 45 stays 45 segundos.
        int value = remainingTime / DAY_SECONDS;


        String key;

        if(value <= 0) {
            value = remainingTime / HOUR_SECONDS;
            key = "horas";
        } else {
            key = "dias";
        }

        if(value <= 0) {
            value = remainingTime / MINUTE_SECONDS;
            key = "minutos";
        }

        // Zero or negative expiry times fall through to here and are shown as-is, e.g. 0 segundos.
        if(value <= 0) {
            value = remainingTime;
            key = "segundos";
        }


        view.setRemainingTime(Integer.toString(value));

        String remainingTimeText = Lang.get("comun", key);
        view.setRemainingTimeUnit(remainingTimeText);
    }

    private void fillMedal() {
        view.showMedal();
        String medalText = Lang.get("subscription", "medal");
        view.setMedalText(medalText);
    }

    private void fillNotSubscriberInfo() {
        loadNotSubscriberTitle();
        loadSubscribeButtonInfo();
        view.hideRemainingTimeView();
        view.hideMedal();
        view.setBackgroundImage(R.drawable.subscription_background);
    }

    private void loadNotSubscriberTitle() {
        String title = Lang.get("subscription", "title_2");
        view.setHeaderTitle(title);

        String subtitle = Lang.get("subscription", "subtitle");
        view.setHeaderSubtitle(subtitle);

        view.showHeaderSubtitle();
        view.showBoxTitle();
    }

    private void loadSubscribeButtonInfo() {
        view.showViewSubscribeButton();

        String subscribeNowTitle = Lang.get("subscription", "subscribe_now");
        view.setSubscribeButtonTitle(subscribeNowTitle);

        String subscribeNowSubtitle = Lang.get("subscription", "subtitle_subscribe_now");
        // The price comes from the last visible entity found by obtainSubscriptions and goes where
        // the template has $$$.
        subscribeNowSubtitle = subscribeNowSubtitle.replace(REPLACE_TOKEN, subscriptionEntity.getPrice());
        view.setSubscribeButtonSubtitle(subscribeNowSubtitle);
    }

    private void fillRewardsData(SubscriptionEntity subscriptionEntity) {
        setCoinsText(subscriptionEntity.getInitialCoins(), subscriptionEntity.getDailyCoins());
        setCashText(subscriptionEntity.getInitialCash(), subscriptionEntity.getDailyCash());
        setBoosterText(subscriptionEntity.getBoosterBonus());
        setMorePrizesText();
    }

    private void setBoosterText(float boosterBonus) {
        // Unlike the row view holder, the percentage is inserted without a font tag; 0.5 formats
        // as 50% in an English locale.
        String text = Lang.get("subscription", "extra_booster").replace(REPLACE_TOKEN, NumberFormat.getPercentInstance(Locale.getDefault()).format(boosterBonus));
        view.setPowerups(text);
    }

    private void setCashText(int initialCash, int dailyCash) {
        // Each placeholder is wrapped in a font color tag before Functions.replaceText receives
        // the two numbers. These are formatted with %,2d, which adds grouping and a minimum width
        // of two.
        String extraCash = Lang.get("subscription", "extra_cash").replace(PARAM1, String.format("<font color=\"#8BFBD3\">%s</font>", PARAM1));
        extraCash = extraCash.replace(PARAM2, String.format("<font color=\"#8BFBD3\">%s</font>", PARAM2));
        extraCash = Functions.replaceText(extraCash, String.format(Locale.getDefault(), "%,2d", initialCash),
                String.format(Locale.getDefault(), "%,2d", dailyCash));
        view.setCashText(Html.fromHtml(extraCash), TextView.BufferType.SPANNABLE);
    }

    private void setCoinsText(int initialCoins, int dailyCoins) {
        // Same steps as setCashText, with a different tag color for the coin numbers.
        String extraCoins = Lang.get("subscription", "extra_coins").replace(PARAM1, String.format("<font color=\"#FFF401\">%s</font>", PARAM1));
        extraCoins = extraCoins.replace(PARAM2, String.format("<font color=\"#FFF401\">%s</font>", PARAM2));
        extraCoins = Functions.replaceText(extraCoins, String.format(Locale.getDefault(), "%,2d", initialCoins),
                String.format(Locale.getDefault(), "%,2d", dailyCoins));
        view.setCoinsText(Html.fromHtml(extraCoins), TextView.BufferType.SPANNABLE);
    }

    private void setMorePrizesText() {
        String morePrizes = Lang.get("subscription", "extra_rewards");
        view.setMorePrizesText(morePrizes);
    }

    private void fillPrivacyButtonText() {
        String privacyButtonText = Lang.get("comun", "politica_privacidad");
        view.setPrivacyButtonText(privacyButtonText);
    }

    private void fillLegalButtonText() {
        String legalButtonText = Lang.get("comun", "aviso_legal");
        view.setLegalButtonText(legalButtonText);
    }

    private void fillAdvicesTexts() {
        String adviceText = Lang.get("subscription", "advise_text_android");
        view.setAdviceText(adviceText);

        String rewardsAdviceText = Lang.get("subscription", "advice");
        view.setRewardsAdviceText(rewardsAdviceText);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onLegalButtonClick() {
        view.showLegalOverlay();
    }

    @Override
    public void onPrivacyButtonClick() {
        view.showPrivacyOverlay();
    }

    @Override
    public void onBillingInitialized() {
        view.hideLoading();
        // Rebuilds list and prices from billing each time, so this also serves as the refresh
        // after a purchase.
        listOfSubscriptions = obtainSubscriptions();
        // Runs before updateUI, so a held purchase turns loading back on while UpdateSubscription
        // works. The UI is drawn now and again on success.
        updateSubscriptions(listOfSubscriptions);
        updateUI();
    }

    private void updateUI() {
        // An empty list means no product both had billing details and was visible, so the
        // no-subscriptions text is shown instead of rewards.
        if (!listOfSubscriptions.isEmpty()) {
            fillRewardsData(listOfSubscriptions.get(0));
            fillSubscriberOrNotInfo();
        } else {
            showTextNoSubscriptionsAvailable();
        }
    }

    private void updateSubscriptions(List<SubscriptionEntity> entities) {
        // Collects the original JSON of each purchase the user holds among the listed entities.
        // Products without a purchase are skipped.
        List<String> purchases = new ArrayList<>();

        for(SubscriptionEntity entity : entities) {
            final Purchase userTransactionDetails = view.getTransactionDetails(entity.getSku());

            if (userTransactionDetails == null) continue;

            purchases.add(userTransactionDetails.getOriginalJson());
        }


        // UpdateSubscription runs only when at least one purchase was found, so users without one
        // see no second loading phase.
        if (!purchases.isEmpty()) {
            view.showLoading();
            updateSubscription.execute(purchases, this);
        }
    }

    @Override
    public void onBillingError() {
        view.hideLoading();
    }

    @Override
    public void onProductPurchased(String purchaseItemId, Purchase purchase) {
        // A completed purchase reruns the whole billing load, so the subscriber layout appears
        // once billing reports the purchase.
        onBillingInitialized();
    }

    @Override
    public void onBuyableSubscriptionButtonClick() {
        // The subscribe button buys the first listed entity; an empty list does nothing.
        if (!listOfSubscriptions.isEmpty()) {
            final SubscriptionEntity entity = listOfSubscriptions.get(0);
            view.launchPurchaseFlow(entity.getSku());
        }
    }

    @Override
    public void onUpdateSubscriptionSuccess() {
        // Renders again, which rereads the user's stored subscriptions for the remaining time,
        // then ends the loading started in updateSubscriptions.
        updateUI();
        view.hideLoading();
    }
}
