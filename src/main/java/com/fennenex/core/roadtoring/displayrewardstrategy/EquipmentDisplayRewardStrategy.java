/*
 * Shows an equipment prize: it makes the equipment image, its shadow and its name visible, and
 * writes the item name. animate then loads the item picture and drops it in, with the equipment
 * bubble fading in after a staggered delay.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;

public class EquipmentDisplayRewardStrategy extends AbstractDisplayRewardStrategy {
    private EquipmentGiftBonus equipmentGiftBonus;

    public EquipmentDisplayRewardStrategy(View premiosView, EquipmentGiftBonus equipmentGiftBonus, int delayMultiplier, int delayValue, Context context) {
        super(premiosView, delayMultiplier, delayValue, context);
        this.equipmentGiftBonus = equipmentGiftBonus;
    }

    @Override
    public void setTexts() {
        // getData must be non-null, because both this name and the image path used in animate come
        // from it.
        equipmentName.setText(equipmentGiftBonus.getData().getName());
    }

    @Override
    public void setVisibilities() {
        this.equipmentImage.setVisibility(View.VISIBLE);
        this.equipmentShadow.setVisibility(View.VISIBLE);
        this.equipmentName.setVisibility(View.VISIBLE);
    }

    @Override
    public void animate() {
        delayMultiplier++;

        // The image request is issued here, right before the animation, rather than in the
        // visibility step. The relative image path is first turned into a full CDN address.
        ImageDownloader.getInstance().setImageCache(
                Config.cdn.getFullName(equipmentGiftBonus.getData().getImage()), this.equipmentImage);

        // Only the info bubble fade gets the staggered start delay; the image drop-in has no delay
        // set.
        new SimpleAnimation()
                .newAnimation(this.equipmentImage, "translationY", -this.context.getResources().getDimensionPixelSize(R.dimen._100dp), 0F).setDuration(400)
                .addAnimation("alpha", 0F, 1F).playWithLast()
                .newAnimation(this.equipInfoContainer, "alpha", 0F, 1F).setDuration(300).setStartDelay(delayMultiplier * delayValue).start();

    }
}
