package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;

/**
 * A ranking rewards row: a container with up to two reward views, filled by the decorators that
 * wrap the basic holder.
 */
public abstract class RankingRewardsAdapterViewHolder extends RecyclerView.ViewHolder {

    RankingRewardsAdapterViewHolder(View itemView) {
        super(itemView);
    }

    public abstract LinearLayout getContainer();

    public abstract void fillDataInViews(RankingRewardData rankingRewardData);
}
