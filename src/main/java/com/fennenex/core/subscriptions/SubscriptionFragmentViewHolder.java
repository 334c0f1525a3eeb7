/*
 * Holds the subscription screen's child views, found once by id in the constructor so the fragment
 * can update them without repeated lookups. The fields are package-private and the fragment reads
 * them directly. A field is null if its id is missing from the inflated layout.
 */
package com.fennenex.core.subscriptions;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

public class SubscriptionFragmentViewHolder {
    // Base
    View view;
    /**
     * Close icon; the fragment forwards its tap to the presenter's onCloseButtonClick.
     */
    ImageView ivClose;
    ImageView ivBackground;
    ImageView ivBoxTitle;

    // Header
    TextView tvTitle;
    /**
     * Depending on which fragment method runs, this is made VISIBLE, GONE or INVISIBLE.
     */
    TextView tvSubtitle;

    // Rewards view;
    View rewardsView;
    TextView tvCoins;
    TextView tvCash;
    TextView tvPowerups;
    TextView tvMorePrizes;
    /**
     * Only hideAllSubscriptionElements touches the crown; the fragment never shows it again once
     * it is hidden.
     */
    ImageView ivCrown;

    // Extra info
    ImageView ivMedal;
    TextView tvTextMedal;

    // View Remaining time
    View viewRemainingTime;
    TextView tvRemainingTimeTitle;
    TextView tvRemainingTime;
    TextView tvRemainingTimeUnit;

    // View Button Subscribe
    View viewSubscribeButton;
    /**
     * The button's title and subtitle are set as text; the click listener sits on
     * viewSubscribeButton.
     */
    TextView tvTitleSubscribeButton;
    TextView tvSubtitleSubscribeButton;
    /**
     * Background image for the subscribe button, shown and hidden together with
     * viewSubscribeButton.
     */
    ImageView ivBgSubscribeButton;

    /**
     * The privacy and legal buttons open help overlays through the presenter.
     */
    Button btnPrivacy;
    Button btnLegal;
    TextView tvAdvice;
    TextView tvRewardsAdvice;

    /**
     * Made visible only by showTextNoSubscriptionsAvailable, after the offer's elements are
     * hidden.
     */
    TextView tvNoSubscriptionsAvailable;

    SubscriptionFragmentViewHolder(View view) {
        this.view = view;
        ivClose = view.findViewById(R.id.subscription_iv_close);
        ivBackground = view.findViewById(R.id.subscription_iv_background);
        ivBoxTitle = view.findViewById(R.id.subscription_iv_bg_title);
        tvTitle = view.findViewById(R.id.subscription_tv_title);
        tvSubtitle = view.findViewById(R.id.subscription_tv_subtitle);
        rewardsView = view.findViewById(R.id.subscription_rewards_view);
        tvCoins = view.findViewById(R.id.subscription_tv_coins);
        tvCash = view.findViewById(R.id.subscription_tv_cash);
        // The power-ups text is bound to the booster id.
        tvPowerups = view.findViewById(R.id.subscription_tv_booster);
        tvMorePrizes = view.findViewById(R.id.subscription_tv_more_prizes);
        ivCrown = view.findViewById(R.id.subscription_iv_king_crown);

        ivMedal = view.findViewById(R.id.subscription_iv_medal);
        tvTextMedal = view.findViewById(R.id.subscription_tv_medal);

        viewRemainingTime = view.findViewById(R.id.subscription_view_remaining_time);
        tvRemainingTimeTitle = view.findViewById(R.id.subscription_tv_title_time_remaining);
        tvRemainingTime = view.findViewById(R.id.subscription_tv_remaining_time);
        tvRemainingTimeUnit = view.findViewById(R.id.subscription_tv_remaining_time_unit);

        viewSubscribeButton = view.findViewById(R.id.subscription_view_button);
        tvTitleSubscribeButton = view.findViewById(R.id.subscription_tv_title_subscribe_btn);
        tvSubtitleSubscribeButton = view.findViewById(R.id.subscription_tv_subtitle_subscribe_btn);

        // The background image has its own id, separate from the button container, so the fragment
        // toggles both.
        ivBgSubscribeButton = view.findViewById(R.id.subscription_iv_bg_button_subscribe);

        btnPrivacy = view.findViewById(R.id.subscription_btn_privacy_policy);
        btnLegal = view.findViewById(R.id.subscription_btn_legal_notice);
        tvAdvice = view.findViewById(R.id.subscription_tv_advice);
        tvRewardsAdvice = view.findViewById(R.id.subscription_tv_rewards_advice);

        tvNoSubscriptionsAvailable = view.findViewById(R.id.subscription_tv_no_subscription_available);
    }
}
