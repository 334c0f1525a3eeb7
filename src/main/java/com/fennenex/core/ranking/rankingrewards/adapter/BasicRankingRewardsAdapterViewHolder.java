package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.nfl.R;

/**
 * The innermost holder of a row: shows which positions the row rewards and owns the container the
 * reward views are attached to.
 */
public class BasicRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolder {
    private TextView tvPosition;
    private LinearLayout llContainer;

    BasicRankingRewardsAdapterViewHolder(View itemView) {
        super(itemView);
        tvPosition = itemView.findViewById(R.id.item_ranking_reward_tv_position);
        llContainer = itemView.findViewById(R.id.item_ranking_reward_ll_container);
    }

    @Override
    public LinearLayout getContainer() {
        return llContainer;
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        tvPosition.setText(rankingRewardData.getRankText());
    }
}
