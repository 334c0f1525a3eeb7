/*
 * Row holder for a renewal-days prize. After the shared setup it shows the formatted amount
 * followed by the localized days word. The image is chosen by a config flag and shown at an 85:65
 * ratio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class RenewalsDaysRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {

    RenewalsDaysRewardedVideoDailyTasksAdapterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(RewardedVideoDailyTasksData.Prize prize, int position, boolean enabled, RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, enabled, callback);
        // The adapter picks this holder from the bonus type id, so the gift bonus here is expected
        // to be a RenewalsDaysGiftBonus.
        RenewalsDaysGiftBonus giftBonus = (RenewalsDaysGiftBonus) prize.getGiftBonus();
        tvPrizeDescription.setText(String.format("%s %s", Functions.formatearNumero(giftBonus.getAmount()), Lang.get("comun", "dias")));
        loadPrizeImage();
    }

    private void loadPrizeImage() {
        // Config.configLicensedImages picks between the two prize-days drawables: true picks
        // sprints_prize_days, false the nflpa variant.
        int drawableId = Config.configLicensedImages ? R.drawable.sprints_prize_days : R.drawable.sprints_prize_days_nflpa;
        ivPrize.setImageResource(drawableId);
        setPrizeImageDimensRatio("85:65");
    }

}
