/*
 * Shows a reward of contract renewal days: the bonus amount with a localized days label fills a
 * bubble text, a days image chosen by the licensed-images setting is shown, and the image drops in
 * while the bubble fades in. The three extra views are looked up once in the constructor from the
 * reward view.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;

import java.util.Locale;

public class RenewalsDaysDisplayRewardStrategy extends AbstractDisplayRewardStrategy
{
    private RenewalsDaysGiftBonus renewalsDaysGiftBonus;
    private RelativeLayout rlContainer;
    private ImageView ivRenewalsDays;
    private AppCompatTextView tvText;

    public RenewalsDaysDisplayRewardStrategy(View view, RenewalsDaysGiftBonus renewalsDaysGiftBonus, int revPosInt, int delayValue, Context context)
    {
        super(view, revPosInt, delayValue, context);
        this.renewalsDaysGiftBonus = renewalsDaysGiftBonus;
        // These ids must exist inside the passed view; otherwise findViewById gives null and the
        // later setText or setVisibility calls throw.
        tvText = (AppCompatTextView) view.findViewById(R.id.inc_road_ring_reward_premio_tv_renewals_days);
        ivRenewalsDays = (ImageView) view.findViewById(R.id.inc_road_ring_reward_premio_iv_renewals_days);
        rlContainer = (RelativeLayout) view.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_renewals_days);
    }

    @Override
    public void setTexts()
    {
        String days = Lang.get("contracts", "days_left");

        // %,d groups digits by the default locale, so an amount of 1500 in an English locale
        // becomes "1,500" followed by the days label; the amount must be an integral type for %d.
        tvText.setText(String.format(Locale.getDefault(), "%,d %s", renewalsDaysGiftBonus.getAmount(), days));
    }

    @Override
    public void setVisibilities()
    {
        ivRenewalsDays.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.VISIBLE);


        // The licensed setting picks the plain sprint days drawable; otherwise the nflpa variant
        // is used.
        int imgDays = Config.configLicensedImages ? R.drawable.sprints_prize_days : R.drawable.sprints_prize_days_nflpa;
        ivRenewalsDays.setImageResource(imgDays);
    }

    @Override
    public void animate()
    {
        delayMultiplier++;
        new SimpleAnimation()
                .newAnimation(ivRenewalsDays, "translationY", -context.getResources().getDimensionPixelSize(R.dimen._100dp), 0)
                .setDuration(400)
                .addAnimation("alpha", 0f, 1f)
                .playWithLast()
                .newAnimation(rlContainer, "alpha", 0,1)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .start();
    }
}
