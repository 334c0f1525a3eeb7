/*
 * A ranking reward row that rewards the top porcentaje percent of users, shown as a percent label.
 */
package com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Rewards every user inside the top "porcentaje" percent of the ranking.
 */
public class PercentageRankingRewardData extends RankingRewardData {
    private static final long serialVersionUID = 6043817712958402261L;

    @Expose
    @SerializedName("porcentaje")
    private int percentage;

    public int getPercentage() {
        return percentage;
    }

    @Override
    public RankingRewardDataType getType() {
        // Fixed by the class, not read from the reply.
        return RankingRewardDataType.PERCENTAGE;
    }

    @Override
    public String getRankText() {
        // %% prints a literal percent sign, so 5 becomes "5%".
        return String.format(Locale.getDefault(), "%d%%", percentage);
    }
}
