/*
 * Row holder for an equipment prize. It shows the item's name as the description and loads its
 * image from a remote address built from the image name. The image keeps the 1:1 ratio set by the
 * base bind.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.nostra13.universalimageloader.core.ImageLoader;

class EquipmentRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {

    EquipmentRewardedVideoDailyTasksAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(RewardedVideoDailyTasksData.Prize prize, int position, boolean enabled, RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, enabled, callback);
        // The adapter picks this holder from the bonus type id, so the gift bonus here is expected
        // to be an EquipmentGiftBonus.
        EquipmentGiftBonus giftBonus = (EquipmentGiftBonus) prize.getGiftBonus();
        tvPrizeDescription.setText(giftBonus.getData().getName());
        loadPrizeImage(giftBonus.getData().getImage());
    }

    private void loadPrizeImage(String imageName) {
        // The stored image name is turned into a full address by Config.cdn, and Universal Image
        // Loader then loads that address into the recycled ImageView.
        String fullName = Config.cdn.getFullName(imageName);
        ImageLoader.getInstance().displayImage(fullName, ivPrize);
    }

}
