/*
 * Gson model of the ranking prizes reply: the rows sit in a list under Ranking, then premios, and
 * each one is a RankingRewardData. It extends ServerResponse, so the reply's status, title and
 * message come with it.
 */
package com.fennenex.core.ranking.rankingrewards.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of Ranking/getPrizes: {"Ranking": {"premios": [...]}}.
 */
public class RankingRewardsEntityResponse extends ServerResponse {
    private static final long serialVersionUID = -1528904468125033870L;

    @Expose
    @SerializedName("Ranking")
    private RankingRewardsEntity rankingRewardsEntity;

    public RankingRewardsEntity getRankingRewardsEntity() {
        return rankingRewardsEntity;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing response.
     */
    public class RankingRewardsEntity implements Serializable {
        private static final long serialVersionUID = 3409926518790046512L;

        @Expose
        @SerializedName("premios")
        private List<RankingRewardData> rewards = new ArrayList<>();

        public List<RankingRewardData> getRewards() {
            return rewards;
        }
    }
}
