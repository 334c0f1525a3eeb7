/*
 * Fills one equipment prize inside a ranking reward row, decorating another holder that shares the
 * same item view and container. It binds the reward view at rewardPosition once, in the
 * constructor. fillDataInViews lets the wrapped holder fill first, then loads the item image from
 * the CDN and shows its name and the localized equipment label.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Decorator that fills the equipment view sitting at slot rewardPosition of the wrapped holder's
 * container.
 */
public class EquipmentRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolderDecorator {
    private int rewardPosition;
    private ImageView ivReward;
    private TextView tvTitle;
    private TextView tvDescription;

    EquipmentRankingRewardsAdapterViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder) {
        super(rankingRewardsAdapterViewHolder);
        this.rewardPosition = rewardPosition;

        View rewardView = rankingRewardsAdapterViewHolder.getContainer().getChildAt(rewardPosition);
        ivReward = rewardView.findViewById(R.id.item_ranking_reward_basic_iv_image);
        // The first prize (slot 0) hides its plus sign; every later slot shows it.
        rewardView.findViewById(R.id.item_ranking_reward_basic_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvTitle = rewardView.findViewById(R.id.item_ranking_reward_basic_tv_title);
        tvDescription = rewardView.findViewById(R.id.item_ranking_reward_basic_tv_description);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);
        // The cast requires the prize at rewardPosition to be an EquipmentGiftBonus.
        EquipmentGiftBonus giftBonus = (EquipmentGiftBonus) rankingRewardData.getRewards().get(rewardPosition);
        // Config.cdn turns the image path from the reply into a full address, and Universal Image
        // Loader loads it asynchronously.
        ImageLoader.getInstance().displayImage(Config.cdn.getFullName(giftBonus.getData().getImage()), ivReward);
        tvTitle.setText(giftBonus.getData().getName());
        tvDescription.setText(Lang.get("comun", "equipamiento"));
    }
}
