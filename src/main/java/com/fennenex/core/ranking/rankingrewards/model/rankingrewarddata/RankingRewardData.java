package com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the ranking rewards: who gets it (told by the subclass) and the prizes in "premios".
 */
public abstract class RankingRewardData implements Serializable {
    private static final long serialVersionUID = 2171950244526047797L;

    @Expose
    @SerializedName("premios")
    private List<GiftBonus> rewards = new ArrayList<>();

    public List<GiftBonus> getRewards() {
        return rewards;
    }

    public abstract RankingRewardDataType getType();

    /**
     * The text of the positions this row rewards, e.g. "1" or "4 - 10" or "5%".
     */
    public abstract String getRankText();
}
