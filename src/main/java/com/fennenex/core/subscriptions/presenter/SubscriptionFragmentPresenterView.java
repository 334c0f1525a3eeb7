/*
 * Lists what the single-subscription presenter asks of its screen. It shows, hides and fills the
 * header, rewards, remaining-time, medal and subscribe sections. It also opens overlays, closes,
 * and reaches billing through product details, held purchases and the purchase flow.
 */
package com.fennenex.core.subscriptions.presenter;

import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.presenter.BaseView;

public interface SubscriptionFragmentPresenterView extends BaseView {

    void showLegalOverlay();

    void showPrivacyOverlay();

    void closeFragment();

    /**
     * Checked in onUIFullyLoaded to choose between loading billing data at once and showing the
     * no-subscriptions text.
     */
    boolean isBillingManagerInitialized();

    /**
     * The presenters treat a null result as the user holding no purchase for that sku.
     */
    Purchase getTransactionDetails(String sku);

    void showViewSubscribeButton();

    void setSubscribeButtonTitle(String subscribeButtonTitle);

    void setSubscribeButtonSubtitle(String subscribeButtonSubtitle);

    void showBoxTitle();

    void hideBoxTitle();

    void setPrivacyButtonText(String privacyButtonText);

    void setLegalButtonText(String legalButtonText);

    void hideHeaderSubtitle();

    void showHeaderSubtitle();

    void setHeaderTitle(String title);

    void setHeaderSubtitle(String headerSubtitle);

    void setPowerups(String powerups);

    void setCashText(CharSequence text, TextView.BufferType type);

    void setCoinsText(CharSequence text, TextView.BufferType type);

    void setMorePrizesText(String morePrizesText);

    void setAdviceText(String adviceText);

    void setRewardsAdviceText(String rewardsAdviceText);

    void showRemainingTimeView();

    void setTitleRemainingTime(String titleRemainingTime);

    void setRemainingTime(String remainingTime);

    void setRemainingTimeUnit(String remainingTimeUnit);

    void hideRemainingTimeView();

    void showMedal();

    void hideMedal();

    void setMedalText(String medalText);

    void setBackgroundImage(int drawableRes);

    void launchPurchaseFlow(String purchaseItemId);

    /**
     * A null result makes the presenters skip that product entirely.
     */
    ProductDetails fetchSubscriptionDetails(String productId);

    void hideViewSubscribeButton();

    void showTextNoSubscriptionsAvailable(String noBuyableSubscriptions);
}
