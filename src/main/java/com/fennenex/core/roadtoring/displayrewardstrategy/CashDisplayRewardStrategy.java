/*
 * Shows a cash prize: it makes the cash icon and label visible, sets the cash icon image and
 * writes the formatted amount followed by the localized cash word. It then drops the icon in and
 * fades in the cash bubble after a staggered delay.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CashDisplayRewardStrategy extends AbstractDisplayRewardStrategy {
    private CashGiftBonus cashGiftBonus;

    public CashDisplayRewardStrategy(View premiosView, CashGiftBonus cashGiftBonus, int delayMultiplier, int delayValue, Context context) {
        super(premiosView, delayMultiplier, delayValue, context);
        this.cashGiftBonus = cashGiftBonus;
    }

    @Override
    public void setTexts() {
        cashTv.setText(String.format("%s %s", Functions.formatearNumero(cashGiftBonus.getAmount()), Lang.get("comun", "cash")));
    }

    @Override
    public void setVisibilities() {
        this.cashImage.setVisibility(View.VISIBLE);
        this.cashTv.setVisibility(View.VISIBLE);
        this.cashImage.setImageResource(R.drawable.sprints_prize_cash);
    }

    @Override
    public void animate() {
        // Incremented before use, so delayMultiplier 2 with delayValue 150 delays the bubble fade
        // by 3 × 150 = 450. A second animate call would push the delay to 600.
        delayMultiplier++;

        new SimpleAnimation()
                .newAnimation(this.cashImage, "translationY", -this.context.getResources().getDimensionPixelSize(R.dimen._100dp), 0F).setDuration(400)
                .addAnimation("alpha", 0F, 1F).playWithLast()
                .newAnimation(this.cashContainer, "alpha", 0F, 1F).setDuration(300).setStartDelay(delayMultiplier * delayValue).start();}
}
