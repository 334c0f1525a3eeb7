/*
 * Fills one coins prize inside a ranking reward row by decorating another holder of that row. The
 * constructor finds and binds the reward view at rewardPosition of the shared container.
 * fillDataInViews first delegates to the wrapped holder, then sets the coin icon, the amount and
 * the localized coins label.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.Locale;

/**
 * Decorator that fills the coins view sitting at slot rewardPosition of the wrapped holder's
 * container.
 */
public class CoinsRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolderDecorator {
    private int rewardPosition;
    private ImageView ivReward;
    private TextView tvTitle;
    private TextView tvDescription;

    CoinsRankingRewardsAdapterViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder) {
        super(rankingRewardsAdapterViewHolder);
        this.rewardPosition = rewardPosition;

        // Relies on the row's container having a child at rewardPosition before this holder is
        // built.
        View rewardView = rankingRewardsAdapterViewHolder.getContainer().getChildAt(rewardPosition);
        ivReward = rewardView.findViewById(R.id.item_ranking_reward_basic_iv_image);
        // Slot 0 is the first prize and gets no plus sign; later slots show it.
        rewardView.findViewById(R.id.item_ranking_reward_basic_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvTitle = rewardView.findViewById(R.id.item_ranking_reward_basic_tv_title);
        tvDescription = rewardView.findViewById(R.id.item_ranking_reward_basic_tv_description);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);
        // The prize at rewardPosition must be a CoinsGiftBonus, or the cast throws
        // ClassCastException.
        CoinsGiftBonus giftBonus = (CoinsGiftBonus) rankingRewardData.getRewards().get(rewardPosition);
        ivReward.setImageResource(R.drawable.icon_coin);
        tvTitle.setText(String.format(Locale.getDefault(), "%,d", giftBonus.getAmount()));
        tvDescription.setText(Lang.get("comun", "coins"));
    }
}
