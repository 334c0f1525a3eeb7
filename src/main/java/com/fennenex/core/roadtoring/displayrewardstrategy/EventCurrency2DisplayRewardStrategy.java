/*
 * Shows a reward in the second event currency, taking its title and icon from the event manager's
 * current second currency. It writes into the same value text and bubble as the first-currency
 * strategy, since both resolve the same ids. It appends its line below any text already there. The
 * animation is guarded by the bubble's alpha, so whichever currency strategy animates first fades
 * the shared bubble in, and the other skips its animation.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.data.Config;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventCurrency2DisplayRewardStrategy extends AbstractDisplayRewardStrategy{

    private Currency2GiftBonus currency;
    private EventCurrency eventCurrency;
    private ImageView ivEventCurrency2;
    private AppCompatTextView tvEventCurrency;
    private ImageView ivBubble;

    public EventCurrency2DisplayRewardStrategy(View premiosView, Currency2GiftBonus currency2GiftBonus, int delayMultiplier, int delayValue, Context context) {

        super(premiosView, delayMultiplier, delayValue, context);

        this.currency = currency2GiftBonus;

        this.eventCurrency = EventManagerSingleton.getInstance().getEventCurrency2();

        this.ivEventCurrency2 = premiosView.findViewById(R.id.inc_road_ring_reward_premio1_iv_currency2);

        this.tvEventCurrency = premiosView.findViewById(R.id.inc_road_ring_reward_premio1_tv_currency_value);

        this.ivBubble = premiosView.findViewById(R.id.inc_road_ring_reward_premio1_iv_currency_ballon);
    }

    @Override
    public void setTexts() {
        // Existing text goes first and this line after it, the reverse of the first-currency
        // strategy. With the first currency already showing, the result is that line, a newline,
        // then this cost and title, so currency 1 stays on top either way.
        String eventCurrencyText = this.tvEventCurrency.getText().toString();

        String currency = String.format("%s %s", Functions.formatearNumero(this.currency.getCost()), this.eventCurrency.getTitle());

        if (TextUtils.isEmpty(eventCurrencyText)) {
            this.tvEventCurrency.setText(currency);
        } else {
            this.tvEventCurrency.setText(String.format("%s\n%s", eventCurrencyText, currency));
        }
    }

    @Override
    public void setVisibilities() {

        // Only starts loading the currency icon; nothing is made visible here.
        String url = Config.cdn.getFullName(eventCurrency.getImage());

        ImageLoader.getInstance().displayImage(url , this.ivEventCurrency2);
    }

    @Override
    public void animate() {

        // A non-zero alpha means the shared bubble is already partly or fully shown, so nothing is
        // animated and the delay step is not used.
        if (this.ivBubble.getAlpha() != 0F) return;

        // With delayMultiplier 1 and delayValue 100, the bubble and the text both start fading
        // after 2 × 100 = 200.
        this.delayMultiplier++;

        new SimpleAnimation()
                .newAnimation(this.ivEventCurrency2, "translationY", -this.context.getResources().getDimensionPixelSize(R.dimen._100dp), 0F).setDuration(400)
                .addAnimation("alpha", 0F, 1F).playWithLast()
                .newAnimation(this.ivBubble, "alpha", 0F, 1F).setDuration(300).setStartDelay(this.delayMultiplier * this.delayValue).playWithLast()
                .newAnimation(this.tvEventCurrency, "alpha", 0F, 1F).setDuration(300).setStartDelay(this.delayMultiplier * this.delayValue).start();
    }
}
