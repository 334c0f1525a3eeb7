/*
 * Shows a physical-object reward: the gift bonus title goes into the object text, the cash image
 * and label are made visible, and the bonus image is fetched by its full CDN name and animated in.
 * The bonus is kept from construction and read each time these steps run.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.SpecialGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;

public class PhysicalObjDisplayRewardStrategy extends AbstractDisplayRewardStrategy
{
    private SpecialGiftBonus specialGiftBonus;

    public PhysicalObjDisplayRewardStrategy(View view, SpecialGiftBonus specialGiftBonus, int revPosInt, int delayValue, Context context)
    {
        super(view, revPosInt, delayValue, context);
        this.specialGiftBonus = specialGiftBonus;
    }

    @Override
    public void setTexts()
    {
        physicalObjectText.setText(specialGiftBonus.getTitle());
    }

    @Override
    public void setVisibilities()
    {
        cashImage.setVisibility(View.VISIBLE);
        cashTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void animate()
    {
        // The inherited delayMultiplier is bumped before use, so the name container's start delay
        // is the new multiplier times delayValue; for example, 1 becoming 2 with a delayValue of
        // 150 gives a 300 ms delay.
        delayMultiplier++;
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(specialGiftBonus.getImage()), physicalObject);
        new SimpleAnimation()
                .newAnimation(physicalObject, "translationY", -context.getResources().getDimensionPixelSize(R.dimen._100dp), 0)
                .setDuration(400)
                .addAnimation("alpha", 0f, 1f)
                .playWithLast()
                .newAnimation(physicalObjectNameContainer, "alpha", 0f, 1)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .start();
    }
}
