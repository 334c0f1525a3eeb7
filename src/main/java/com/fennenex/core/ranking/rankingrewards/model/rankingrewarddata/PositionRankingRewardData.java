/*
 * A ranking reward row for a range of positions, read from desde (or posicion) and hasta, that
 * builds its label from them.
 */
package com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Rewards the positions from "desde" to "hasta"; a single position when "hasta" is absent or equal.
 */
public class PositionRankingRewardData extends RankingRewardData {
    private static final long serialVersionUID = -4893702957436114371L;

    @Expose
    @SerializedName(value = "desde", alternate = "posicion")
    private int from;

    @Expose
    @SerializedName("hasta")
    private int to;

    public int getFrom() {
        return from;
    }

    public int getTo() {
        // An absent hasta stays 0, so any to not above from falls back to from: from 3 and to 0
        // give 3.
        return to > from ? to : from;
    }

    @Override
    public RankingRewardDataType getType() {
        return RankingRewardDataType.POSITION;
    }

    @Override
    public String getRankText() {
        // from 4 and to 10 give "4 - 10"; from 1500 alone gives "1,500" in an English locale.
        if (getTo() == from)
            return String.format(Locale.getDefault(), "%,d", from);
        return String.format(Locale.getDefault(), "%,d - %,d", from, getTo());
    }
}
