/*
 * Decorates a ranking reward holder with the renewal-days view. It finds the child view at its
 * slot in the row container, and on bind shows a days image, the formatted amount and a localized
 * label.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.Locale;

public class RenewalsDaysRankingRewardsViewHolder extends RankingRewardsAdapterViewHolderDecorator {
    /**
     * 0 or 1, used both as the container child index and as the index into the row's reward list.
     */
    private int rewardPosition;
    private ImageView ivReward;
    private TextView tvTitle;
    private TextView tvDescription;

    RenewalsDaysRankingRewardsViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder) {
        super(rankingRewardsAdapterViewHolder);
        this.rewardPosition = rewardPosition;

        View rewardView = rankingRewardsAdapterViewHolder.getContainer().getChildAt(rewardPosition);
        ivReward = rewardView.findViewById(R.id.item_ranking_reward_basic_iv_image);
        // The plus sign is hidden in slot 0 and shown in slot 1.
        rewardView.findViewById(R.id.item_ranking_reward_basic_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvTitle = rewardView.findViewById(R.id.item_ranking_reward_basic_tv_title);
        tvDescription = rewardView.findViewById(R.id.item_ranking_reward_basic_tv_description);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);
        ivReward.setImageResource(Config.configLicensedImages ? R.drawable.sprints_prize_days : R.drawable.sprints_prize_days_nflpa);

        // Throws ClassCastException if the reward at this slot is of another kind.
        RenewalsDaysGiftBonus renewalsDaysGiftBonus = (RenewalsDaysGiftBonus) rankingRewardData.getRewards().get(rewardPosition);
        // %,d with the default locale adds grouping separators, so 1500 shows as 1,500 in an
        // English locale.
        tvTitle.setText(String.format(Locale.getDefault(), "%,d", renewalsDaysGiftBonus.getAmount()));
        tvDescription.setText(Lang.get("comun", "dias"));
    }
}
