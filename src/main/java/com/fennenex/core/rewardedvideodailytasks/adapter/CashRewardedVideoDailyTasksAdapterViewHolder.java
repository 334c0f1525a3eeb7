/*
 * Row holder for a cash prize. After the shared setup it shows the formatted amount followed by
 * the localized cash word, with a fixed cash image at a 480:244 ratio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class CashRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {

    CashRewardedVideoDailyTasksAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(RewardedVideoDailyTasksData.Prize prize, int position, boolean enabled, RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, enabled, callback);
        // The adapter picks this holder from the bonus type id, so the gift bonus here is expected
        // to be a CashGiftBonus; any other class makes the cast throw.
        CashGiftBonus giftBonus = (CashGiftBonus) prize.getGiftBonus();
        tvPrizeDescription.setText(String.format("%s %s", Functions.formatearNumero(giftBonus.getAmount()), Lang.get("comun", "cash")));
        loadPrizeImage();
    }

    private void loadPrizeImage() {
        ivPrize.setImageResource(R.drawable.opening_cash);
        // Overrides the 1:1 ratio that the base bind sets, and must run after
        // super.fillDataInViews.
        setPrizeImageDimensRatio("480:244");
    }

}
