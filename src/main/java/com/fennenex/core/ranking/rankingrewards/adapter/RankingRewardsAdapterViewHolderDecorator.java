package com.fennenex.core.ranking.rankingrewards.adapter;

import android.widget.LinearLayout;

import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;

/**
 * Wraps another holder of the same row: shares its item view and container, and fills the wrapped
 * holder's views before its own.
 */
public abstract class RankingRewardsAdapterViewHolderDecorator extends RankingRewardsAdapterViewHolder {
    private RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder;

    RankingRewardsAdapterViewHolderDecorator(RankingRewardsAdapterViewHolder rankingRewardsAdapterViewHolder) {
        super(rankingRewardsAdapterViewHolder.itemView);
        this.rankingRewardsAdapterViewHolder = rankingRewardsAdapterViewHolder;
    }

    @Override
    public LinearLayout getContainer() {
        return rankingRewardsAdapterViewHolder.getContainer();
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        rankingRewardsAdapterViewHolder.fillDataInViews(rankingRewardData);
    }
}
