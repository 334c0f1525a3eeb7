/*
 * Shows a reward in the first event currency, whose title and icon come from the event manager's
 * current first currency. It shares one value text and one bubble with the second-currency
 * strategy, because both look up the same two ids in premiosView. setTexts merges its line with
 * any text already present, so both rewards can share one bubble. animate runs only while that
 * bubble is fully transparent, so the shared bubble fades in just once.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.data.Config;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventCurrency1DisplayRewardStrategy extends AbstractDisplayRewardStrategy{

    private Currency1GiftBonus currency;
    private EventCurrency eventCurrency;
    private ImageView ivEventCurrency1;
    private AppCompatTextView tvEventCurrency;
    private ImageView ivBubble;

    public EventCurrency1DisplayRewardStrategy(View premiosView, Currency1GiftBonus currency1GiftBonus, int delayMultiplier, int delayValue, Context context) {

        super(premiosView, delayMultiplier, delayValue, context);

        this.currency = currency1GiftBonus;

        this.eventCurrency = EventManagerSingleton.getInstance().getEventCurrency1();

        this.ivEventCurrency1 = premiosView.findViewById(R.id.inc_road_ring_reward_premio1_iv_currency1);

        this.tvEventCurrency = premiosView.findViewById(R.id.inc_road_ring_reward_premio1_tv_currency_value);

        this.ivBubble = premiosView.findViewById(R.id.inc_road_ring_reward_premio1_iv_currency_ballon);
    }

    @Override
    public void setTexts() {
        // Text already present was written by an earlier currency strategy on the same view. This
        // line goes in front: with the second currency already shown, the result is the formatted
        // cost and title, a newline, then the old line, so currency 1 stays above currency 2 in
        // either call order.
        String eventCurrencyText = this.tvEventCurrency.getText().toString();

        // The amount shown is the bonus cost, followed by the event currency's title.
        String currency = String.format("%s %s", Functions.formatearNumero(this.currency.getCost()), this.eventCurrency.getTitle());

        if (TextUtils.isEmpty(eventCurrencyText)) {
            this.tvEventCurrency.setText(currency);
        } else {
            this.tvEventCurrency.setText(String.format("%s\n%s", currency, eventCurrencyText));
        }
    }

    @Override
    public void setVisibilities() {

        // No visibility changes in this step; it only starts loading the currency icon from its
        // full CDN address.
        String url = Config.cdn.getFullName(eventCurrency.getImage());

        ImageLoader.getInstance().displayImage(url , this.ivEventCurrency1);
    }

    @Override
    public void animate() {

        // Once the bubble has any alpha, this returns before animating even its own icon and
        // before incrementing delayMultiplier.
        if (this.ivBubble.getAlpha() != 0F) return;

        this.delayMultiplier++;

        // Bubble and text fade in together after the same staggered delay, while the icon drop-in
        // has no start delay.
        new SimpleAnimation()
                .newAnimation(this.ivEventCurrency1, "translationY", -this.context.getResources().getDimensionPixelSize(R.dimen._100dp), 0F).setDuration(400)
                .addAnimation("alpha", 0F, 1F).playWithLast()
                .newAnimation(this.ivBubble, "alpha", 0F, 1F).setDuration(300).setStartDelay(this.delayMultiplier * this.delayValue)
                .playWithLast()
                .newAnimation(this.tvEventCurrency, "alpha", 0F, 1F).setDuration(300).setStartDelay(this.delayMultiplier * this.delayValue).start();
    }
}
