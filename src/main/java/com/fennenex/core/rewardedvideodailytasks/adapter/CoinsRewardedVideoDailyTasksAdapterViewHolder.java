/*
 * Row holder for a coins prize. After the shared setup it shows the formatted amount followed by
 * the localized escudos word, with a fixed coins image at a 380:240 ratio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class CoinsRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {

    CoinsRewardedVideoDailyTasksAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(RewardedVideoDailyTasksData.Prize prize, int position, boolean enabled, RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, enabled, callback);
        // The adapter picks this holder from the bonus type id, so the gift bonus here is expected
        // to be a CoinsGiftBonus; any other class makes the cast throw.
        CoinsGiftBonus giftBonus = (CoinsGiftBonus) prize.getGiftBonus();
        tvPrizeDescription.setText(String.format("%s %s", Functions.formatearNumero(giftBonus.getAmount()), Lang.get("comun", "escudos")));
        loadPrizeImage();
    }

    private void loadPrizeImage() {
        ivPrize.setImageResource(R.drawable.opening_coins);
        // Overrides the 1:1 ratio that the base bind sets, and must run after
        // super.fillDataInViews.
        setPrizeImageDimensRatio("380:240");
    }

}
