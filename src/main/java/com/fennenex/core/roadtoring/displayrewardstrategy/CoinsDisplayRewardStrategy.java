/*
 * Shows a coins prize: it makes the coins icon and label visible and writes the formatted amount
 * with the text stored under the escudos key. It then slides the icon down from 100dp above while
 * fading it in, and fades in the coins bubble after a staggered delay.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CoinsDisplayRewardStrategy extends AbstractDisplayRewardStrategy {
    private CoinsGiftBonus coinsGiftBonus;

    public CoinsDisplayRewardStrategy(View premiosView, CoinsGiftBonus coinsGiftBonus, int delayMultiplier, int delayValue, Context context) {
        super(premiosView, delayMultiplier, delayValue, context);
        this.coinsGiftBonus = coinsGiftBonus;
    }

    @Override
    public void setTexts() {
        coinsTv.setText(String.format("%s %s", Functions.formatearNumero(coinsGiftBonus.getAmount()), Lang.get("comun", "escudos")));
    }

    @Override
    public void setVisibilities() {
        // Unlike the cash strategy, no image resource is set, so the icon keeps whatever image the
        // view already has.
        this.coinsImage.setVisibility(View.VISIBLE);
        this.coinsTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void animate() {
        // The delay is computed after the increment: delayMultiplier 0 with delayValue 200 gives a
        // start delay of 200.
        delayMultiplier++;

        new SimpleAnimation()
                .newAnimation(this.coinsImage, "translationY", -this.context.getResources().getDimensionPixelSize(R.dimen._100dp), 0F).setDuration(400)
                .addAnimation("alpha", 0F, 1F).playWithLast()
                .newAnimation(this.coinsContainer, "alpha", 0F, 1F).setDuration(300).setStartDelay(delayMultiplier * delayValue).start();
    }
}
